/*
 * Shows a plain Dialog built from the dyb_real_name_layout resource. On submit it saves the
 * trimmed name and ID number through UserManager.setRealNameInfo, where getRealNameInfo later
 * reads them. Views are found by resource name through ResourceUtil, so the layout must define
 * dyb_et_real_name, dyb_et_id_number and dyb_btn_submit.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * Simulated real-name registration: a name and an ID number.
 */
public class RegisterRealNameDialog {

    private final Activity activity;

    public RegisterRealNameDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("实名注册");
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "dyb_real_name_layout"));
        final EditText nameView = dialog.findViewById(ResourceUtil.getId(activity, "dyb_et_real_name"));
        final EditText idView = dialog.findViewById(ResourceUtil.getId(activity, "dyb_et_id_number"));
        dialog.findViewById(ResourceUtil.getId(activity, "dyb_btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                String idNumber = idView.getText().toString().trim();
                // Either field empty after trimming, including one of only spaces, keeps the
                // dialog open with a toast and saves nothing.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                    Toast.makeText(activity, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserManager.getInstance().setRealNameInfo(activity, name, idNumber);
                // Dismissed only after the save, so a refused submit leaves the fields as typed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
