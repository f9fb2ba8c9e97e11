/*
 * Holds only a string tag constant and declares no behavior.
 */
package jp.syvoto.legion;

public class GcmBroadcastReceiver {

    private final static String TAG = "Pnote";

}
