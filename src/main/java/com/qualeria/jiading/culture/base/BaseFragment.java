/*
 * Gives fragments the same wait-dialog show and hide pair as the activity base, using the caller's
 * context, plus a static fragment list that all instances share.
 */
package com.qualeria.jiading.culture.base;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.qualeria.jiading.culture.R;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
	private AlertDialog dialog;
	/**
	 * Static and only ever appended to, so it is shared by all instances, outlives individual
	 * fragments and accepts duplicates.
	 */
	private static List<Fragment> mFragment = new ArrayList<>();

	public void setmFragment(Fragment fragmentName){
		mFragment.add(fragmentName);
	}
	
	public List<Fragment> getmFragment(){
		return mFragment;
	}
	
	public void showWaitDialog(Context context) {
		// Each call replaces the stored reference, so hideWaitDialog closes only the most recent
		// dialog.
		dialog = new AlertDialog.Builder(context).show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.dimAmount=0.1f; 
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(R.layout.dialog_wait);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public void hideWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
