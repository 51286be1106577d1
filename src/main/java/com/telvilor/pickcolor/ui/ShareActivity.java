/*
 * A dialog-style activity at the bottom of the screen that shares either an image file or plain
 * text to QQ or WeChat. Intent extras give the image path, an optional title resource, whether to
 * share an image, and the text. ShareAdapter fills a grid from the shareImgRes table, and the
 * tapped grid position picks the matching ShareUtil call before the activity closes.
 */
package com.telvilor.pickcolor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.ShareUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class ShareActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private String imgPath;
    /**
     * 0 means no title was passed, and the layout's own title text is kept.
     */
    private int titleStr=0;
    /**
     * Defaults to true, so without the extra the image path is shared.
     */
    private boolean isShareImg=true;
    private String shareText;
    public static final String PATH_KEY="path";
    public static final String TITLE_KEY="title";
    public static final String SHARE_IMG_KEY="share_img";
    public static final String SHARE_TEXT_KEY="share_text";
    private LayoutInflater inflater;
    int[][] shareImgRes;
    TextView shareTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window is already full width, 200 dp tall and anchored
        // to the bottom.
        setWindow();
        setContentView(R.layout.share_pop_layout);
        imgPath=getIntent().getStringExtra(PATH_KEY);
        titleStr=getIntent().getIntExtra(TITLE_KEY,0);
        isShareImg=getIntent().getBooleanExtra(SHARE_IMG_KEY,true);
        shareText=getIntent().getStringExtra(SHARE_TEXT_KEY);
        // Each row holds an icon and a label resource, and its row index is the grid position that
        // onItemClick maps to a target, so the order here must match the cases there.
        shareImgRes=new int[][]{
                {R.drawable.share_qq,R.string.share_qq_str},
                {R.drawable.share_wechat,R.string.share_wechat_str}
        };
        setView();
    }

    private void setWindow() {
        Window win=getWindow();
        // Clears the decor padding so the panel reaches the screen edges.
        win.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp=win.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= UiUtil.dp2px(this,200);
        lp.gravity= Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    private void setView() {
        inflater=LayoutInflater.from(this);
        GridView share_girdview=findViewById(R.id.share_girdview);
        share_girdview.setAdapter(new ShareAdapter());
        share_girdview.setOnItemClickListener(this);
        shareTitleView=findViewById(R.id.share_text);
        if(titleStr!=0){
            shareTitleView.setText(titleStr);
        }
        findViewById(R.id.share_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is QQ and 1 is WeChat; each branch closes the activity after handing off.
        switch (position){
            case 0:
                if (isShareImg){
                    ShareUtil.shareForQQ(this, imgPath);
                }else {
                    ShareUtil.shareForQQText(this,shareText);
                }
                finish();
                break;
            case 1:
                if (isShareImg){
                    ShareUtil.shareForWechat(this,imgPath);
                }else {
                    ShareUtil.shareForWechatText(this,shareText);
                }
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_close:
                // The close button takes the same path as the back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, so it always closes the panel.
        finish();
    }

    class ShareAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return shareImgRes.length;
        }

        @Override
        public Object getItem(int position) {
            return shareImgRes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=inflater.inflate(R.layout.image_text_vertical,null);
            ImageView iv=view.findViewById(R.id.item_image);
            TextView tv=view.findViewById(R.id.item_text);
            // Guards against a position beyond the table; such an item stays blank.
            if(position<shareImgRes.length){
                iv.setImageResource(shareImgRes[position][0]);
                tv.setText(shareImgRes[position][1]);
            }
            return view;
        }
    }
}
