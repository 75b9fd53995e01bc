/*
 * Gives activities two dialog helpers: a wait dialog and a booking-result dialog. Each
 * showWaitDialog call creates a new dialog and keeps only the latest in mAlertDialog, which is the
 * one hideWaitDialog dismisses. The result dialog sits in a static field shared by every subclass
 * instance. Both of its close controls finish this activity when given a non-null activity, then
 * dismiss the dialog.
 */
package com.qualeria.jiading.culture.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;

/**
 * activity的基类
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BaseActivity extends Activity {


    /**
     * Overwritten on each showWaitDialog, so showing twice without hiding leaves the first dialog
     * unreachable.
     */
    public AlertDialog mAlertDialog;


    /**
     * Static, so a result dialog opened by one activity replaces the reference held for any other.
     */
    private static AlertDialog mAlertDialogBook;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void showWaitDialog() {
        // The custom layout is set after show() so that it replaces the default AlertDialog
        // content; a dim of 0.1 only lightly darkens the screen behind it.
        mAlertDialog = new AlertDialog.Builder(this).show();
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        lp.dimAmount = 0.1f;
        mAlertDialog.getWindow().setAttributes(lp);
        mAlertDialog.setContentView(R.layout.dialog_wait);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * @param type        1代表成功 2代表失败
     * @param book_status 预约状态
     * @param tips
     * @param context
     */
    public void showWaitDialogBook(final int type, String book_status, String tips, final Activity context) {
        mAlertDialogBook = new AlertDialog.Builder(this).show();
        WindowManager.LayoutParams lp = mAlertDialogBook.getWindow().getAttributes();
        lp.dimAmount = 0.1f;
        mAlertDialogBook.getWindow().setAttributes(lp);
        mAlertDialogBook.setContentView(R.layout.dialog_success);
        mAlertDialogBook.setCanceledOnTouchOutside(false);
        ImageView close = (ImageView) mAlertDialogBook.findViewById(R.id.iv_dialog_success_close);
        ImageView img = (ImageView) mAlertDialogBook.findViewById(R.id.dialog_success_img);


        TextView dialog_success_to_back = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_to_back);
        // Any type other than 1 or 2 leaves the image without a background.
        if (type == 1) {
            img.setBackgroundResource(R.drawable.dialog_success);
        }
        if (type == 2) {
            img.setBackgroundResource(R.drawable.dialog_unsuccess);
        }

        //预约状态
        TextView tv_tips = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_tips);
        TextView dialog_success_book_status = (TextView) mAlertDialogBook.findViewById(R.id.dialog_success_book_status);
        dialog_success_book_status.setText(book_status.trim());
        tv_tips.setText(tips);
        dialog_success_to_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWaitDialogSuccess(context);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWaitDialogSuccess(context);
            }
        });
    }

    /**
     * Finishes this activity, not the passed one, whenever context is non-null, and then dismisses
     * the shared result dialog.
     */
    public void hideWaitDialogSuccess(Activity context) {
        if (context != null) {
            finish();
        }
        if (mAlertDialogBook != null && mAlertDialogBook.isShowing()) {
            mAlertDialogBook.dismiss();
        }
    }

    public void hideWaitDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

}
