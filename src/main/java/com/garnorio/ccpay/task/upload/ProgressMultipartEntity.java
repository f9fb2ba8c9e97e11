/*
 * Reports upload progress by wrapping the output stream the multipart body is written to. Every
 * chunk is forwarded, added to a running count, and passed with the entity's total length to the
 * UploadProgressListener on the writing thread.
 */
package com.garnorio.ccpay.task.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that tells its listener how many bytes of it have been written.
 */
@SuppressWarnings("deprecation")
final class ProgressMultipartEntity extends MultipartEntity {

    private final UploadProgressListener listener;

    ProgressMultipartEntity(UploadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The total is read once, before writing starts, and is given unchanged with each report.
        final long total = getContentLength();
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // The count grows only after the underlying write returns, so a write that throws
                // is never reported.
                transferred += len;
                listener.transferred(transferred, total);
            }

            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }
        });
    }
}
