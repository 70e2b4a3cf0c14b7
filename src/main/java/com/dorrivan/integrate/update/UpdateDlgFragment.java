/*
 * Shows the update prompt as a dialog with update and cancel buttons and passes the choice on to
 * the caller. startFragment keeps the listener in a static field and adds a fresh instance through
 * the fragment manager. onCreateView inflates a layout found by name and wires both buttons to one
 * click handler, and onStart sizes the window by orientation. Because the listener is static, the
 * most recent one passed in receives the clicks of every instance.
 */
package com.dorrivan.integrate.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dorrivan.integrate.auth.UserAuthUtils;
import com.dorrivan.integrate.util.ResourceUtil;

public class UpdateDlgFragment extends DialogFragment {
	/**
	 * Static, so it outlives recreation of the fragment; passing a null listener to startFragment
	 * keeps the previous one.
	 */
	private static UpdateClickListener mUpdateClickListener;
	private static final double PORTRAIT_SCREEN_SIZE = 0.9;
	private static final double LANDSCAPE_SCREEN_SIZE = 0.5;
	/**
	 * 显示更新对话框
	 */
	public static void startFragment(Activity activity,
			UpdateClickListener updateClickListener) {

		if (updateClickListener != null) {
			mUpdateClickListener = updateClickListener;
		}

		UpdateDlgFragment dialogFragment = new UpdateDlgFragment();
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state, at the cost of the add not being restored.
		activity.getFragmentManager().beginTransaction()
				.add(dialogFragment, "").commitAllowingStateLoss();

	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			// Width is a fraction of the screen width, so 1920 pixels in landscape gives 960 and
			// 1080 in portrait gives 972; height fills the parent.
			if (UserAuthUtils.isScreenLandscape(getActivity())) {
				dialog.getWindow().setLayout(
						(int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE),
						ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				dialog.getWindow().setLayout(
						(int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE),
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 去掉Dialog的标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		getDialog()
				.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		// The layout and ids are looked up by name at runtime, so resources with exactly these
		// names must exist in the host app.
		View view = inflater.inflate(
				ResourceUtil.getLayoutId(getContext(), "dyb_update_layout"),
				container);

        Button btnUpdate = view.findViewById(ResourceUtil.getId(getContext(), "btn_update"));
        btnUpdate.setOnClickListener(onClickListener);
        Button btnCancel = view.findViewById(ResourceUtil.getId(getContext(), "btn_cancel"));
        btnCancel.setOnClickListener(onClickListener);

		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any view other than the update button counts as cancel; both branches notify the
			// listener before dismissing.
			if (v.getId() == ResourceUtil.getId(getActivity(), "btn_update")) {			
				mUpdateClickListener.onUpdate();
				dismissAllowingStateLoss();
			} else {
				mUpdateClickListener.onCannel();
				dismissAllowingStateLoss();
			}			
		}
	};

	public interface UpdateClickListener {
		public void onCannel();
		public void onUpdate();
	}
}
