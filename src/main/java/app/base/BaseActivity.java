/*
 * Base activity that installs the shared activity_base layout and places each subclass's content
 * inside its sub_layout frame. onCreate must run before setContentView(int), because the override
 * looks up sub_layout in the base layout.
 */
package app.base;

import ae.admedia.radio1.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.radio.holder.ContextHolder;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public FrameLayout contentFrame;
    public BaseActivity activity;
    public ContextHolder appContext;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = this;
        // Fades the transition into this activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        appContext = new ContextHolder(activity);
        // This calls the View overload, not the int override below, so the base layout becomes the
        // window content directly.
        setContentView(View.inflate(appContext.context, R.layout.activity_base, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void setContentView(int resId) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Returns null, and addView below throws, if the base layout is not installed yet.
        contentFrame = (FrameLayout) this.findViewById(R.id.sub_layout);



        final View contentView = inflater.inflate(resId, null);
        // Each call replaces any earlier content, so only the latest layout stays inside the
        // frame.
        contentFrame.removeAllViews();
        contentFrame.addView(contentView);
    }


}
