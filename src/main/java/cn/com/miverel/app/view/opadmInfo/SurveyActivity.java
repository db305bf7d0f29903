/*
 * Shows a patient's satisfaction survey entries in a list and lets the user open a rating dialog
 * for one of them. Each resume starts a worker thread that fetches the entries through
 * SurveryManager and hands the result to myHandler. The handler runs on the main thread, dismisses
 * the progress dialog and copies the entries into mListData. The adapter is built around that same
 * mListData list, so the handler only changes the list and then notifies the adapter. When the
 * rating dialog reports back through its callback, the same fetch runs again.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.SurObj;
import cn.com.miverel.app.service.SurveryManager;
import cn.com.miverel.app.view.opadmInfo.dialog.SurveyCallback;
import cn.com.miverel.app.view.opadmInfo.dialog.SurveyDlg;
import cn.com.miverel.app.service.PrefManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查
 * @ClassName: SurveyActivity
 */
public class SurveyActivity extends LoginHospitalFilterActivity implements AdapterView.OnItemClickListener {
    private LoginInfo login;

    private ListView mListView; // ListView控件
    private SurveyAdapter mAdapter; // 非分组的数据列表适配器类
    private String mInfo = " "; // 服务器返回信息
    private List<SurObj> mListData = new ArrayList<SurObj>(); // 封装数据

    /**
     * Stays empty in this class and is sent as the admission id of every request.
     */
    private String mAdmId = "";
    private String terminalType;//手机类型
	private String terminalId;//手机序列号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_rows_survey);
        setTitle("满意度调查");
        mListView = (ListView) findViewById(R.id.lv_data);
        //消除ListView的黑色背景，这是当时滑动ListView时会出现
        mListView.setCacheColorHint(Color.TRANSPARENT); 
        mListView.setOnItemClickListener(this);
        
        // The adapter stores the reference to mListData, not a copy, so changes the handler makes
        // to the list show up after notifyDataSetChanged.
        mAdapter = new SurveyAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        
        terminalType = PhoneUtil.getPhoneType(); // 手机类型
        terminalId = PhoneUtil.getImei(this); // 手机串号

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the list is fetched again each time the screen comes back
        // to the front, including right after onCreate.
        loadDataThread();
        super.onResume();
    }

    // 启动一个线程加载数据
    private void loadDataThread() {
        showProgress(); // 显示进度对话框
        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    // 访问无线医疗平台，获取满意度调查数据信息，写入到一个List对象中
                    List<SurObj> list = SurveryManager.listSurObj(mLogin.getPhoneNo(), terminalId, terminalType, mLogin.getPatientCard(),
                            mLogin.getPatientId(), mAdmId, PrefManager.getHospitalIdDefault(SurveyActivity.this));
                    // 设置消息类型
                    message.what = 0;
                    message.obj = list;

                } catch (Exception e) {
                    // service异常，记录错误描述文字
                    mInfo = "服务器异常!" + e.getMessage();
                    e.printStackTrace();
                    message.what = 1;
                    // Leaving early still runs the finally block, so the handler always gets a
                    // message: what 0 with the list, or 1 after an exception.
                    return;
                } finally {
                    myHandler.sendMessage(message); // 发送消息，提示更新数据
                }
            }
        }.start();
    }

    // 数据加载更新
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgress();
            mAdapter.notifyDataSetChanged();  // 通知ListView更新
            switch (msg.what) {
            case 0:
                List<SurObj> list = (List<SurObj>) msg.obj;
                // A null or empty result only shows the no-data view; mListData keeps whatever the
                // previous load put there.
                if ((list != null) && (list.size() > 0)) {
                    showNodataInListView(false);
                    mListData.clear();
                    mListData.addAll(list);
                    mAdapter.notifyDataSetChanged(); // 数据变化后再次通知ListView更新
                } else {
                    showNodataInListView(true);
                }
                break;
            // Any value other than 0, which the loader sends as 1 after an exception.
            default:
                Toast.makeText(SurveyActivity.this, "访问服务器发生异常", Toast.LENGTH_LONG).show();
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 当列表项被点击，显示评分框
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListData directly, since the adapter's getItem returns null.
        SurObj selectedObj = mListData.get(position);
        mAdapter.setIndexSel(position); // 更新
        mAdapter.notifyDataSetChanged(); // 通知ListView更新

        SurveyDlg dlg = new SurveyDlg(this, selectedObj, new SurveyCallback()
        {
			@Override
			public void callcack()
			{
				// Fetches again after the dialog calls back, so the list reflects the server's
				// data from that point.
				loadDataThread();
			}
		});
        dlg.show();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
