/*
 * Dialog for entering a sub-account name. It shows a live character count under the input, empties
 * the field or closes on the matching buttons, and on the add button hands the non-empty text to
 * the listener registered through setSubmit. The dialog never dismisses itself after a successful
 * add; the listener receives the dialog and decides. setSubmit may be called after construction
 * because the add handler reads the field only when tapped.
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

public class AddSupAccountDialog extends BaseDialog {

    /**
     * Null until setSubmit is called; while null, the add button still checks for empty input but
     * does nothing else.
     */
    private AddListener listener;

    public interface AddListener {
        void add(BaseDialog dialog, View view, String name);
    }

    private EditText et;
    private TextView tvCount;

    public AddSupAccountDialog(final Context context) {
        super(context);
        setContentView("valnonor_add_sup_account");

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
                // The counter mirrors the field length, e.g. typing "abc" shows 3 and the clear
                // button's empty text shows 0; detaching the watcher around the update keeps any
                // edit made to et in between from re-entering it.
                et.removeTextChangedListener(this);

                tvCount.setText(String.valueOf(s.length()));

                et.addTextChangedListener(this);
            }
        };
        et.addTextChangedListener(watcher);

        setClickListener("iv_clear", new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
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
                    Toast.makeText(context, "请输入小号名", Toast.LENGTH_SHORT).show();
                }else {
                    if (listener != null) {
                        listener.add(dialog,view,name);
                        // The keyboard is hidden only after the listener has run, using the tapped
                        // button's window token; with no listener it stays open.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null){
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            }
        });
    }

    public AddSupAccountDialog setSubmit(AddListener listener) {
        this.listener = listener;
        return this;
    }
}
