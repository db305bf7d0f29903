/*
 * Lists online payment records between two dates picked on buttons. onResume and the query button
 * both call loadDataThread. It builds the record list on a worker thread and posts it to
 * myHandler. On the main thread, myHandler refills mListData, the list the adapter was built with,
 * and toggles the empty view. The date buttons open pickers that write the chosen date back as the
 * button text. Pressing query copies those texts into mStartDate and mEndDate before reloading.
 */
package com.pay.boc;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.PayRecord;
import cn.com.miverel.app.view.opadmInfo.PayRecordAdapter;

import com.solsanix.core.MyCallback;
import com.solsanix.core.util.DateTimePickDialogUtil;
import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends LoginHospitalFilterActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String terminalType;
    private String terminalId;

    /**
     * Starts empty so showResultToast stays silent until a failure fills it.
     */
    private String mInfo = "";

    private ListView mListView;
    private PayRecordAdapter mAdapter;

    /**
     * The same list object handed to the adapter. It is refilled in place, never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<PayRecord> mListData = new ArrayList<PayRecord>();

    private String admId = "";

    /**
     * Copied from the button texts only on query, so picking a date alone does not refresh the
     * list.
     */
    private String mStartDate = "";
    private String mEndDate = "";

    private Button tv_startDate;
    private Button tv_endDate;

    private Button btn_query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_rows_query);
        setTitle("在线支付记录");

        getIntent();

        mListView = (ListView) findViewById(R.id.lv_data);
        mAdapter = new PayRecordAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);

        terminalType = PhoneUtil.getPhoneType();
        terminalId = PhoneUtil.getImei(this);

        btn_query = (Button) super.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);

        tv_startDate = (Button) super.findViewById(R.id.tv_startDate);
        tv_startDate.setOnClickListener(this);
        tv_endDate = (Button) super.findViewById(R.id.tv_endDate);
        tv_endDate.setOnClickListener(this);
    }

    /**
     * Loads on every return to the foreground, including the first show after onCreate.
     */
    @Override
    protected void onResume() {
        loadDataThread();
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        Dialog dialog;
        switch (v.getId()) {
            case R.id.tv_startDate:
                // The picker opens at the button's current text, and the callback stores the
                // chosen date back on the button.
                dialog = new DateTimePickDialogUtil(this).datePicKDialog(tv_startDate.getText().toString(),
                        new MyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                tv_startDate.setText(obj.toString());
                            }
                        });
                dialog.show();
                break;
            case R.id.tv_endDate:
                dialog = new DateTimePickDialogUtil(this).datePicKDialog(tv_endDate.getText().toString(),
                        new MyCallback() {
                            @Override
                            public void onCallback(Object obj) {
                                tv_endDate.setText(obj.toString());
                            }
                        });
                dialog.show();
                break;
            case R.id.btn_query:
                // Snapshot the dates before starting the worker, so later edits to the buttons
                // cannot change this query.
                mStartDate = tv_startDate.getText().toString();
                mEndDate = tv_endDate.getText().toString();
                loadDataThread();
                break;
            default:
                break;
        }
    }

    /**
     * Always produces the same two sample records and ignores mStartDate and mEndDate. The finally
     * block guarantees one message per call, so progress is always dismissed.
     */
    private void loadDataThread() {
        showProgress();

        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    Looper.prepare();
                    // 示例支付记录
                    List<PayRecord> mList = new ArrayList<PayRecord>();
                    PayRecord topUp = new PayRecord();
                    topUp.PayName = "支付宝诊疗卡充值";
                    topUp.PayDesc = "姓名:测试1，诊疗卡号:00000000123充值10000元";
                    topUp.PayTime = "2015-09-01";
                    topUp.PayPrice = "10000元";
                    mList.add(topUp);
                    PayRecord feePayment = new PayRecord();
                    feePayment.PayName = "支付宝单项缴费";
                    feePayment.PayDesc = "姓名:测试1，诊疗卡号:00000000123缴费西药费123元";
                    feePayment.PayTime = "2015-09-01";
                    feePayment.PayPrice = "123元";
                    mList.add(feePayment);

                    // The list travels in message.obj; myHandler casts it back for what=0.
                    message.obj = mList;
                    message.what = 0;
                } catch (Exception e) {
                    // Prefixed so the toast reads as a server error followed by the exception
                    // text.
                    mInfo = "服务器异常!" + e.getMessage();
                    e.printStackTrace();
                    message.what = 1;
                } finally {
                    myHandler.sendMessage(message);
                }
            }
        }.start();
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case 0:
                    // Cleared first so repeated loads replace the rows rather than appending
                    // duplicates.
                    mListData.clear();
                    @SuppressWarnings("unchecked")
                    List<PayRecord> list = (List<PayRecord>) msg.obj;
                    mListData.addAll(list);

                    showListData();
                    break;
                default:
                    showResultToast();
                    break;
            }
            // 列表改完后再通知
            mAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the no-data placeholder exactly when the refilled list is empty.
     */
    private void showListData() {
        if (mListData.size() == 0) {
            super.showNodataInListView(true);
        } else {
            super.showNodataInListView(false);
        }
    }

    private void showResultToast() {
        // Guards against both null and empty, so a failure without a message shows no toast.
        if (mInfo != null && !mInfo.equals("")) {
            Toast.makeText(this, mInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
