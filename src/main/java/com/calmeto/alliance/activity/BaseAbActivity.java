/*
 * Base for screens with the shared toolbar. Subclasses call setToolbarTitle after binding views,
 * which installs the toolbar as the action bar, blanks its built-in title and shows the text in
 * tv_title instead. The icon-font back view and the home menu item both lead out of the screen.
 */
package com.calmeto.alliance.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.alliance.R;

public class BaseAbActivity extends BaseActivity {
    /**
     * Filled in by BaseAbActivity_ViewBinding, so it is null until ButterKnife.bind has run in the
     * subclass.
     */
    @BindView(R.id.tv_back_ic)
    TextView tv_back_ic;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must contain R.id.base_bar, and the views must already be bound, or this fails on
     * a null toolbar or a null tv_title.
     */
    protected void setToolbarTitle(int titleResourceId){
        Toolbar toolbar= (Toolbar) findViewById(R.id.base_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");//clear the bar title, tv_title shows the title instead
        //set font ic
        applyFont(tv_back_ic);
        tv_title.setText(titleResourceId);
    }
    /**
     * Same as the resource-id overload but takes ready text, for titles built at run time.
     */
    protected void setToolbarTitle(String title){
        Toolbar toolbar= (Toolbar) findViewById(R.id.base_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");//clear the bar title, tv_title shows the title instead
        //set font ic
        applyFont(tv_back_ic);
        tv_title.setText(title);
    }

    /**
     * The back icon behaves like the system back key, so subclasses that override onBackPressed
     * also change this icon.
     */
    @OnClick(R.id.tv_back_ic)
    public void onClickSuper(){
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The action bar's home/up item closes the screen directly with finish, skipping
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
