/*
 * Lets the user reach MainActivity only after consent has been stored. If the stored flag is set,
 * it forwards at once. Otherwise it shows a modal dialog with links, and only the agree button
 * saves the flag and forwards. Declining just closes this activity.
 */
package com.zenvetia.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The private preferences file "privacy" holds the key "agreed". Its default of false
        // means a first launch and an earlier refusal both lead to the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        boolean agree = sharedPreferences.getBoolean("agreed", false);


        // Calling finish() after startActivity removes this gate from the back stack, so Back from
        // MainActivity does not return here.
        if (agree) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);

            // setCancelable(false) means Back or a tap outside cannot dismiss the dialog, so a
            // button must be chosen. The message is parsed as HTML so the anchor tags become
            // links. They are made tappable after show() by setting LinkMovementMethod on the
            // message view, which exists only once the dialog is shown.
            AlertDialog dialog = builder.setTitle("隐私政策")
                    .setCancelable(false)
                    .setMessage(Html.fromHtml("欢迎使用梦课在线，我们将通过<a href='http://privacy.app.example/agreement.html'>《用户协议》</a>和<a href='http://privacy.app.example'>《隐私政策》</a>帮助您了解我们所提供的服务以及我们收集和处理您个人信息的情况，并告知您所享有的相关权利。\n" +
                            "为向您提供更加安全，便捷的服务，梦课会在您使用相关功能时申请有关设备权限，您可以通过“系统权限设置”查看并选择是否授权我们收集这些信息。未经您的授权同意，我们不会主动向任何第三方共享您的个人信息。\n" +
                            "请您务必在使用本软件前仔细阅读上述法律文件，如您同意，请点击“同意”后开始使用我们的服务。"))
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Nothing is saved on decline, so the dialog appears again on the next
                            // launch.
                            finish();
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // apply() writes to disk asynchronously, but the in-memory preference
                            // updates at once, so later reads see true.
                            sharedPreferences.edit().putBoolean("agreed", true).apply();
                            Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .show();


            ((TextView) dialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
