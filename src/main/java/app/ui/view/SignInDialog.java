/*
 * Shows a full-screen sign-in prompt dialog. Its sign-up button opens MainActivity with extra
 * req_frag set to 4 and then dismisses the dialog. Only the instruction and sign-up texts get the
 * AppUtils paint flags.
 */
package app.ui.view;

import ae.admedia.radio1.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.my.tv.startfmmobile.MainActivity;

public class SignInDialog {

    public static void show(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_not_sign_in);

        TextView txInstruction = dialog.findViewById(R.id.text_ins);

        final TextView txSignUp = dialog.findViewById(R.id.btn_sign_up);


        AppUtils.underline(txInstruction);

        AppUtils.underline(txSignUp);


        txSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent adds no task flags, so context must be able to start an activity as
                // given.
                Intent in = new Intent(context, MainActivity.class);
                in.putExtra("req_frag", 4);
                context.startActivity(in);

                dialog.dismiss();
            }
        });


        // The layout is set after setContentView, which ensures the window exists, and it fills
        // the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }
}
