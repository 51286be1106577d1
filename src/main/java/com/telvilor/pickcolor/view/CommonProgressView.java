/*
 * Shows one app-wide progress dialog at a time, built on CommonDialog with its title hidden and a
 * message from window_layout. progressControl counts the open dialog: showProgressDialog builds
 * one only while it is zero and raises it on show, and the dismiss listener lowers it again. Once
 * dismissProgressDialog or a cancel closes the dialog, the next call can open a new one. A
 * supplied Handler gets PROGRESS_KEY after 30 seconds.
 */
package com.telvilor.pickcolor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.R;

public class CommonProgressView {
    public static final int PROGRESS_KEY=1000;
    /**
     * Static, so dismissProgressDialog reaches the dialog opened by an earlier showProgressDialog
     * call.
     */
    private static CommonDialog mProgressDialog;
    private static int progressControl = 0;
    public static void showProgressDialog(Context ctx, Handler mHandler, int res){
        try{
            if(progressControl == 0){
                mProgressDialog = new CommonDialog(ctx);
                mProgressDialog.setTitle(0);
                View contentview = LinearLayout.inflate(ctx, R.layout.window_layout, null);
                TextView messageView = (TextView) contentview.findViewById(R.id.progress_message);
                // A res of 0 keeps the message text from the layout.
                if(res != 0){
                    messageView.setText(res);
                }

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog){
                        // Runs however the dialog closes, including the outside-touch cancel
                        // enabled below, so the counter returns to zero.
                        progressControl--;
                    }});
                mProgressDialog.setContentView(contentview);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);
                if(progressControl == 0){
                    progressControl++;
                    if (mHandler != null) {
                        // 30000 ms is 30 seconds; the message is only queued for the caller, and
                        // the dialog is not closed here.
                        mHandler.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
                    }
                    mProgressDialog.show();
                }
            } // end of if progressControl==0
        }catch (Exception e) {
            e.printStackTrace();
            // Nothing is shown, so the next call may try again.
            progressControl = 0;
        }
    }

    public static void dismissProgressDialog() {
        try{
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Cleared so a repeated dismiss call does nothing; the counter itself is lowered
                // by the dismiss listener.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
