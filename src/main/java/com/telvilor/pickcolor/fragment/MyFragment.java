/*
 * Builds a page with a banner showing the app version, a set of entry rows and a function grid
 * that open the app's activities, two web pages, feedback, a recommendation page and a system
 * share sheet. Every clickable row is wired to this fragment's onClick, which dispatches by view
 * id, and grid taps go to onItemClick, which dispatches by position. The context field is set in
 * onAttach and is used for every Intent, the adapter and the share Uri, so it must be set before
 * onCreateView runs.
 */
package com.telvilor.pickcolor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.FuncAdapter;
import com.telvilor.pickcolor.ui.AppRecommend;
import com.telvilor.pickcolor.ui.ColorMixActivity;
import com.telvilor.pickcolor.ui.ColorsActivity;
import com.telvilor.pickcolor.ui.FeedbackActivity;
import com.telvilor.pickcolor.ui.MyColorGroupActivity;
import com.telvilor.pickcolor.ui.PaletteActivity;
import com.telvilor.pickcolor.ui.RecordActivity;
import com.telvilor.pickcolor.ui.SettingActivity;
import com.telvilor.pickcolor.ui.SimpleWebView;
import com.telvilor.pickcolor.ui.SwitchActivity;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.File;

public class MyFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Set in onAttach; every Intent, the FuncAdapter and the FileProvider call rely on it.
     */
    Context context;
    /**
     * Request code passed with the share chooser in systemShare.
     */
    private static final int SHARE_REQUEST_CODE = 1;
    GridView func_grid;
    FuncAdapter funcAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Below M this override also stores the activity as context. On M and later only
     * onAttach(Context) assigns it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            this.context = activity;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_layout,container,false);
        initView(view);
        return view;
    }

    /**
     * Wires every row to this fragment as click listener and fills icons and labels, so each row
     * id used here must also appear in onClick to do anything when tapped.
     */
    private void initView(View root){
        View topRoot = root.findViewById(R.id.my_top_root);
        // The banner keeps a 1080:400 ratio to the screen width. A 1080 px screen gives 400 px,
        // and 720 px gives 720*400/1080 = 266 after integer division.
        topRoot.getLayoutParams().width = Myapp.getmSWidth();
        topRoot.getLayoutParams().height = Myapp.getmSWidth()*400/1080;

        TextView version = (TextView) root.findViewById(R.id.my_version);
        version.setText("V"+Myapp.getAppVersionName());

        root.findViewById(R.id.my_setting).setOnClickListener(this);

        // These five rows use the item_image/item_text child ids; the rows below use image/text,
        // hence the two helper methods.
        setItemImageText(root,R.id.record_layout,R.drawable.icon_record,R.string.str_record);
        setItemImageText(root,R.id.switch_layout,R.drawable.icon_switch,R.string.str_switch);
        setItemImageText(root,R.id.palette_layout,R.drawable.icon_palette,R.string.str_palette);
        setItemImageText(root,R.id.colors_layout,R.drawable.icon_colors,R.string.str_colors);
        setItemImageText(root,R.id.color_group,R.drawable.icon_colorgroup,R.string.str_colorgroup);

        // Grid taps go to onItemClick, whose positions must match the order of FuncAdapter's
        // items.
        func_grid = (GridView) root.findViewById(R.id.func_grid);
        funcAdapter = new FuncAdapter(context);
        func_grid.setAdapter(funcAdapter);
        func_grid.setOnItemClickListener(this);

        setImageText(root,R.id.protoco_layout,R.drawable.icon_protoco,R.string.str_protoco);
        setImageText(root,R.id.secret_layout,R.drawable.icon_secret,R.string.str_secret);
        setImageText(root,R.id.feedback_layout,R.drawable.icon_feedback,R.string.str_feedback);
        setImageText(root,R.id.recommend_layout,R.drawable.icon_recommmend,R.string.str_recommend);
        String channel = UiUtil.getChannelName(context);
        // The recommendation row and its two divider lines are hidden while isMoreTwoDay is
        // false, or for three specific channel names. INVISIBLE keeps their space in the layout.
        if(!UiUtil.isMoreTwoDay()||"oppo".equals(channel)||"xiaomi".equals(channel)||"vivo".equals(channel)){
            root.findViewById(R.id.recommend_layout).setVisibility(View.INVISIBLE);
            root.findViewById(R.id.line7).setVisibility(View.INVISIBLE);
            root.findViewById(R.id.line8).setVisibility(View.INVISIBLE);
        }

        // The share row keeps its arrow's space but hides it.
        View share_layout = root.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);
        View right_arrow = share_layout.findViewById(R.id.right_arrow);
        right_arrow.setVisibility(View.INVISIBLE);

    }

    /**
     * If the row lacks an item_image or item_text child, findViewById returns null and the
     * following call throws NullPointerException.
     */
    private void setItemImageText(View root, int fatherId,int imgId, int strId){
        View father = root.findViewById(fatherId);
        father.setOnClickListener(this);
        ImageView item_image = (ImageView)father.findViewById(R.id.item_image);
        item_image.setImageResource(imgId);
        TextView item_text = (TextView)father.findViewById(R.id.item_text);
        item_text.setText(strId);
    }

    /**
     * Same as setItemImageText, but the row's children must have the ids image and text.
     */
    private void setImageText(View root, int fatherId,int imgId, int strId){
        View father = root.findViewById(fatherId);
        father.setOnClickListener(this);
        ImageView image = (ImageView)father.findViewById(R.id.image);
        image.setImageResource(imgId);
        TextView text = (TextView)father.findViewById(R.id.text);
        text.setText(strId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_setting:
                Intent setting = new Intent(context,SettingActivity.class);
                startActivity(setting);
                break;
            case R.id.record_layout:
                Intent recordIntent = new Intent(context,RecordActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.switch_layout:
                Intent switchIntent = new Intent(context,SwitchActivity.class);
                startActivity(switchIntent);
                break;
            case R.id.palette_layout:
                Intent paletteIntent = new Intent(context,PaletteActivity.class);
                startActivity(paletteIntent);
                break;
            case R.id.colors_layout:
                Intent colorsIntent = new Intent(context,ColorsActivity.class);
                startActivity(colorsIntent);
                break;
            case R.id.color_group:
                startActivity(new Intent(context,MyColorGroupActivity.class));
                break;
            case R.id.protoco_layout:
                // SimpleWebView receives the page address in the "url" extra; the secret_layout
                // case below does the same with another page.
                Intent intent = new Intent(context,SimpleWebView.class);
                intent.putExtra("url","http://docs.example/user_agreement.html");
                startActivity(intent);
                break;
            case R.id.secret_layout:
                Intent intent1 = new Intent(context,SimpleWebView.class);
                intent1.putExtra("url","http://docs.example/privacy_policy.html");
                startActivity(intent1);
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(context,FeedbackActivity.class));
                break;
            case R.id.share_layout:
                // The image path is fixed under the sd path from UiUtil and is handed to
                // systemShare as is.
                String path = UiUtil.getSdPath(Myapp.mContext)+"/pickcolor/share/shareimg.jpg";
                systemShare(path);
                break;
            case R.id.recommend_layout:
                Intent appIntent = new Intent(context, AppRecommend.class);
                startActivity(appIntent);
                break;
        }
    }

    private void systemShare(String path){
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");
        Uri fileUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //生成File类的uri 适配安卓7.0
            fileUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(path));
        }else{
            fileUri = Uri.fromFile(new File(path));
        }
        String text = "";
        imageIntent.putExtra(Intent.EXTRA_TEXT,text);
        imageIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        // The chooser is started for a result with SHARE_REQUEST_CODE.
        startActivityForResult(Intent.createChooser(imageIntent, "分享到"), SHARE_REQUEST_CODE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                Intent recordIntent = new Intent(context,RecordActivity.class);
                startActivity(recordIntent);
                break;
            case 1:
                Intent switchIntent = new Intent(context,SwitchActivity.class);
                startActivity(switchIntent);
                break;
            case 2:
                Intent paletteIntent = new Intent(context,PaletteActivity.class);
                startActivity(paletteIntent);
                break;
            case 3:
                Intent colorsIntent = new Intent(context,ColorsActivity.class);
                startActivity(colorsIntent);
                break;
            case 4:
                startActivity(new Intent(context,MyColorGroupActivity.class));
                break;
            case 5:
                startActivity(new Intent(context,ColorMixActivity.class));
                break;
        }
    }
}
