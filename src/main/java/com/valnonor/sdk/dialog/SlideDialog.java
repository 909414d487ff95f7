/*
 * Dialog showing one slide image, loaded with Glide from the slide's picture address. Tapping the
 * image passes the slide's jump code under the key "actionId" to Util.skipToBox, and only the back
 * button closes the dialog.
 */
package com.valnonor.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnonor.sdk.domain.SlideResult;
import com.valnonor.sdk.util.Util;

public class SlideDialog extends BaseDialog {

    public SlideDialog(final Context context, final SlideResult.Slide data) {
        super(context);
        setContentView("valnonor_dialog_slide");

        final ImageView iv = findViewById("iv");
        Glide.with(context).load(data.getSlide_pic()).into(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = new Bundle();
                bundle.putInt("actionId", data.getJumpcode());
                // The dialog stays open after this jump.
                Util.skipToBox(context, bundle);
            }
        });

        findViewById("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
