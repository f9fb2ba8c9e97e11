/*
 * Serves read-only file descriptors for files under the app's internal files directory when a
 * client opens a content URI on this provider. openFile drops a leading "/files" from the URI
 * path, resolves the rest against getFilesDir(), and rejects any target whose canonical path lies
 * outside that directory. Every other ContentProvider operation does nothing and returns 0 or
 * null.
 */
package jp.syvoto.legion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 静的ファイル対応コンテントプロバイダ
 */
public class AngeFileContProv extends ContentProvider {

    //=============================================================================================
    // Public Methods
    //=============================================================================================
    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs ) {
        return 0;
    }

    @Override
    public String getType( Uri uri ) {
        return null;
    }

    @Override
    public Uri insert( Uri uri, ContentValues values ) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile( Uri uri, String mode ) throws FileNotFoundException {

        ParcelFileDescriptor r_pfd = null;

        // Locks this provider instance, so concurrent openFile calls resolve and open their files
        // one at a time.
        synchronized( this ) {

            //	uri.getPath()にてuriからパスの部分のみを取得する
            //	例) content://provider.example/files/m_u/user.db
            //	uri.getPath()=> /files/m_u/user.db

            //「files」パスを省略し、アプリのfilesディレクトリからの相対パスにする
            String _path = StringUtils.removeStart( uri.getPath(), "/files" );

            File _baseDir = getContext().getFilesDir();
            // Example: "/files/m_u/user.db" becomes "/m_u/user.db", and File(parent, child) joins
            // it under the base directory despite the leading slash. A path that does not start
            // with "/files" is joined whole.
            File _file = new File( _baseDir, _path );
            if( !isInsideDirectory( _baseDir, _file ) ) {
                throw new FileNotFoundException( uri.toString() );
            }

            // The mode argument is never read, so callers always get a read-only descriptor. A
            // missing file surfaces as FileNotFoundException from open.
            r_pfd =
                    ParcelFileDescriptor.open(
                            _file
                            ,
                            ParcelFileDescriptor.MODE_READ_ONLY
                    );

        }

        return r_pfd;
    }

    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
        return null;
    }

    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) {
        return 0;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a path such as "/../shared_prefs/x" ends
     * up outside the base and fails. The separator suffix stops base "/a/files" from matching a
     * sibling such as "/a/files2/x". If canonicalization throws, the file counts as outside.
     */
    private static boolean isInsideDirectory( File dir, File file ) {
        try {
            String _base = dir.getCanonicalPath();
            String _target = file.getCanonicalPath();
            return _target.equals( _base ) || _target.startsWith( _base + File.separator );
        } catch( IOException e ) {
            return false;
        }
    }

}
