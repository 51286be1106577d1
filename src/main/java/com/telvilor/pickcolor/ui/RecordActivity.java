/*
 * Lists recorded colors and serves either as a viewer with a delete mode or as a picker that
 * returns a color to MyColorGroupActivity. The TYPE extra picks the role: 0 shows a delete toggle,
 * 1 and 2 return the tapped color with the group position, and 2 also returns the slot inside the
 * group. Back first leaves delete mode and only then closes the screen.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.RecordAdapter;

public class RecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra keys shared with MyColorGroupActivity, which reads POSITION, POSITION_IN and COLOR
     * from the result.
     */
    public static final String TYPE="type";
    public static final String POSITION="position";
    public static final String POSITION_IN="position_in";
    public static final String COLOR ="color";
    private ListView color_list;
    private TextView top_right_text;
    private RecordAdapter adapter;
    private int type=0;
    private int pos;
    private int posIn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_layout);
        // A missing TYPE extra gives 0, the viewer role; both positions also default to 0.
        type=getIntent().getIntExtra(TYPE,0);
        pos=getIntent().getIntExtra(POSITION,0);
        posIn=getIntent().getIntExtra(POSITION_IN,0);
        initView();
    }

    private void initView(){
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.str_record);
        top_right_text=findViewById(R.id.top_right_text);
        // Only the viewer role gets the delete toggle; the picker roles keep the top-right text
        // hidden.
        if(type==0) {
            top_right_text.setVisibility(View.VISIBLE);
            top_right_text.setText(R.string.str_delete);
            top_right_text.setOnClickListener(this);
        }
        color_list=findViewById(R.id.color_list);
        adapter=new RecordAdapter(this,type);
        color_list.setAdapter(adapter);
        color_list.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through back so both paths share the delete-mode check.
        back(null);
    }

    @Override
    public void back(View view) {
        if(adapter!=null&&adapter.isDeleteMode()){
            adapter.setDeleteMode(false);
            adapter.notifyDataSetChanged();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_right_text:
                if(adapter!=null){
                    adapter.setDeleteMode(!adapter.isDeleteMode());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(type==1){
            Intent intent=new Intent(this, MyColorGroupActivity.class);
            // The color goes back as the item's toString, which MyColorGroupActivity splits on '#'
            // and parses; in type 0 a tap returns nothing.
            intent.putExtra(COLOR,adapter.getItem(position).toString());
            intent.putExtra(POSITION,pos);
            setResult(RESULT_OK,intent);
            finish();
        }else if(type==2){
            Intent intent=new Intent(this, MyColorGroupActivity.class);
            intent.putExtra(COLOR,adapter.getItem(position).toString());
            intent.putExtra(POSITION,pos);
            intent.putExtra(POSITION_IN,posIn);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
