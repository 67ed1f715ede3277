/*
 * Lets the user tick at most two of four checkboxes and sums the tags of the ticked boxes into one
 * number. Ticking a third box drops the earliest pick. The dialog itself is the listener for all
 * four boxes, and each change goes through updateSelection, which keeps selectedBoxes in the order
 * the boxes were ticked. The constructor binds the boxes before ticking the two initial values, so
 * those ticks pass through the same listener and are recorded.
 */
package com.prinovik.android.dialog;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnebex.talverex.R;

import java.util.ArrayList;
import java.util.List;

public class MateChooseDialog extends GenericDialog implements CompoundButton.OnCheckedChangeListener {

    private CheckBox mateBox1,mateBox3,mateBox4,mateBox2;
    private Context context;
    private List<CheckBox> selectedBoxes;
    private int tagTotal = 0;
    private Integer colorMode;

    /**
     * colorMode is unboxed when the boxes are bound, so it must not be null.
     */
    public MateChooseDialog(Context context, int mate1, int mate2, Integer colorMode) {
        super(context);
        this.context = context;
        this.colorMode = colorMode;
        // 布局
        setContentLayout(R.layout.mul_choose_viedialog_for_mate);
        // 绑定事件
        bindListeners();

        //检查选定值
        checkByValue(mate1);
        checkByValue(mate2);
        Log.i("tag", "mate1:"+mate1+"mate2:"+mate2);
    }

    /**
     * 选中某一位
     */
    private void checkByValue(int value){
        // The values 1, 2, 4 and 8 tick boxes 1, 3, 2 and 4 in that order. Any other value, such
        // as 0, ticks nothing.
        switch (value) {
            case 1:
                mateBox1.setChecked(true);
                break;
            case 2:
                mateBox3.setChecked(true);
                break;
            case 4:
                mateBox2.setChecked(true);
                break;
            case 8:
                mateBox4.setChecked(true);
                break;
        }
    }

    private void updateSelection(CheckBox cb){
        if(cb.isChecked()) {
            selectedBoxes.add(cb);
            // The oldest entry is taken out of the list before it is unticked. The unticked
            // callback that follows then finds nothing left to remove.
            if (selectedBoxes.size() > 2)
            {
                CheckBox older = selectedBoxes.get(0);
                selectedBoxes.remove(0);
                older.setChecked(false);
            }
        }else {
            for(int i=0; i<selectedBoxes.size(); i++){
                // Boxes are matched by their tag text, ignoring case, not by identity.
                if(cb.getTag().toString().equalsIgnoreCase(selectedBoxes.get(i).getTag().toString())){
                    selectedBoxes.remove(i);
                }
            }
        }
    }

    private void bindListeners() {

        mateBox1 = (CheckBox) findViewById(R.id.cb_mul_choose_mate_01);

        mateBox2 = (CheckBox) findViewById(R.id.cb_mul_choose_mate_02);

        mateBox3 = (CheckBox) findViewById(R.id.cb_mul_choose_mate_03);

        mateBox4 = (CheckBox) findViewById(R.id.cb_mul_choose_mate_04);

        mateBox1.setOnCheckedChangeListener(this);

        mateBox3.setOnCheckedChangeListener(this);

        mateBox4.setOnCheckedChangeListener(this);

        mateBox2.setOnCheckedChangeListener(this);

        if(colorMode.intValue() == 1){
            mateBox3.setText("红颜知己");
        }else{
            mateBox3.setText("蓝颜知己");
        }

        selectedBoxes = new ArrayList<CheckBox>();
    }


    /**
     * 读取标志位
     *
     */
    public int computeTagTotal() {
        // tagTotal is a field, so it is cleared before summing the current selection.
        tagTotal = 0;
        // Each tag must parse as an int. With tags 1 and 4 ticked the total is 5; with nothing
        // ticked it is 0.
        for (int i = 0; i < selectedBoxes.size(); i++) {
            tagTotal += Integer.parseInt(selectedBoxes.get(i).getTag().toString());
        }
        Log.i("tag", "mateTag:"+tagTotal);
        return tagTotal;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The checked flag is ignored, because updateSelection reads the box's own state.
        if(compoundButton == mateBox1){
            updateSelection(mateBox1);
        }else if(compoundButton == mateBox3){
            updateSelection(mateBox3);
        }else if(compoundButton == mateBox4){
            updateSelection(mateBox4);
        }else if(compoundButton == mateBox2){
            updateSelection(mateBox2);
        }
    }
}
