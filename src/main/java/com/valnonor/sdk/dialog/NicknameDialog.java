/*
 * Dialog for editing a nickname, built the same way as the sub-account dialog. A watcher keeps a
 * character counter in step with the input, the clear and cancel buttons empty the field or close
 * the dialog, and the add button passes non-empty text to the SubmitListener from setSubmit. Empty
 * input only shows a toast prompt. Closing after a successful submit is left to the listener,
 * which receives this dialog.
 */
package com.valnonor.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class NicknameDialog extends BaseDialog {

    /**
     * Set through setSubmit, which returns this dialog for chaining; if it is never set, a valid
     * submit is dropped without effect.
     */
    private SubmitListener listener;

    public interface SubmitListener {
        void onClick(BaseDialog dialog, View view, String nickname);
    }

    private EditText et;
    private TextView tvCount;

    public NicknameDialog(final Context context) {
        super(context);
        setContentView("valnonor_dialog_nickname");

        et = findViewById("et");
        tvCount = findViewById("tv_count");

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates only the counter, e.g. "Tom" gives 3; the watcher steps off the field
                // during the update and returns afterwards, so a change made to et in that span
                // would not trigger it again.
                et.removeTextChangedListener(this);

                tvCount.setText(String.valueOf(s.length()));

                et.addTextChangedListener(this);
            }
        };
        et.addTextChangedListener(watcher);

        setClickListener("iv_clear", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                // Setting empty text fires the watcher, so the counter drops to 0.
                et.setText("");
            }
        });
        setClickListener("tv_cancel", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                dismiss();
            }
        });
        setClickListener("tv_add", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                final String name = et.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                }else {
                    if (listener != null) {
                        listener.onClick(dialog,view,name);
                        // Hiding the keyboard follows the listener call and uses the add button's
                        // window token.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null){
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            }
        });
    }

    public NicknameDialog setSubmit(SubmitListener listener) {
        this.listener = listener;
        return this;
    }
}
