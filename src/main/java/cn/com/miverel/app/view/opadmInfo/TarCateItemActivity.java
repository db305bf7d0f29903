/*
 * Shows the fee categories of one admission as a flat list in which a clicked category expands
 * into its itemised fees. mList holds both kinds of rows: first-level categories come from
 * loadData on every resume, and the rows of the open category sit in mListSecondLevel and are also
 * inserted into mList right after their category. Both loaders run the request on a worker thread,
 * change mList on the main thread through runOnUiThread, and then send myHandler a message that
 * refreshes the adapter, which reads mList by reference. Opening another category first removes
 * the rows of the one that was open.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.OPAdmInfo;
import cn.com.miverel.app.entity.TarCateItem;
import com.galvoro.app.entity.TarOrdItem;
import cn.com.miverel.app.service.AdmInfoManager;

import com.solsanix.core.util.PhoneUtil;
import com.galvoro.app.base.LoginHospitalFilterActivity;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.service.PrefManagerICare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用项目类别列表界面
 * 包括第一层费用类别列表和第二层费用明细列表
 * @ClassName: TarCateItemActivity
 */
public class TarCateItemActivity extends LoginHospitalFilterActivity implements View.OnClickListener {

    private LoginInfo mLogin;
    private String hospitalId;
    private String terminalType;// 手机类型
    private String terminalId;// 手机序列号

    private ListView lv;
    private TextView tv_msg;
    private TarCateItemAdapter mAdapter; // Adapter

    private List<TarCateItem> mList = new ArrayList<TarCateItem>();
    private List<TarCateItem> mListSecondLevel = new ArrayList<TarCateItem>();

    private String mInfo = "";

    // 本次入院信息
    private OPAdmInfo mOPAdmInfo;

    /**
     * 记录第二层列表数据是否已经加载
     */
    private Map<String, Boolean> mapSetting = new HashMap<String, Boolean>();

    /************************* 生命周期方法 begin ****************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_tarcateitem_table);
        Intent intent = getIntent();
        mLogin = getCurrUserHospital(); // 读取当前登录用户的登录信息
        mOPAdmInfo = (OPAdmInfo) intent.getSerializableExtra("bean");

        // 获取本机设备信息
        terminalType = PhoneUtil.getPhoneType(); // 手机类型
        terminalId = PhoneUtil.getImei(this); // 手机串号

        hospitalId = PrefManagerICare.getFromPref(this, "HOSPITAL_ID");// 从SharedPref中获取前一次设置的医院ID
        // 设置
        lv = (ListView) findViewById(R.id.lv_data);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        mAdapter = new TarCateItemAdapter(this, mList);
        lv.setAdapter(mAdapter);
        //添加列表项的点击事件监听器
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        	{
        		TarCateItem item = mList.get(position); //获取点击的项
        		// Clicks on any row that is not level 1 do nothing.
        		if(item.getLevel() == 1){ //若是第一层，则展开第二层
        			// Collapsing comes first: removeAll matches the open rows by equality, so it
        			// must run while mListSecondLevel still holds them and before that list is
        			// cleared.
        			mList.removeAll(mListSecondLevel); //先把第二层从列表中删除
        			mListSecondLevel.clear(); //清空第二层
        			//判断是否已经加载第二层数据
        			Boolean isLoadedData = mapSetting.get(item.cateItemId);
        			if(isLoadedData == null || isLoadedData == false){ //从网络获取第二层数据
        				loadSecondLevelData(item);
        			} else { //从本地获取第二层数据
        				//更新界面
        				mAdapter.notifyDataSetChanged(); 
        			}
        		}
        	}
        });

    }

    @Override
    protected void onResume() {
        loadData();
        super.onResume();
    }

    /************************* 生命周期方法 end ****************************/

    // 启动一个线程加载数据
    private void loadData() {
        new Thread() {
            public void run() {
                Message msg = myHandler.obtainMessage();
                try {
                    // 访问无线医疗平台，获取费用类别数据信息，写入到一个List对象中
                    final List<TarCateItem> list = AdmInfoManager.listTarCateItem(mLogin.getPhoneNo(), terminalId, terminalType,
                            hospitalId, mLogin.getPatientCard(), mLogin.getPatientId(), mOPAdmInfo.admId);
                    // The Runnable is posted to the main looper before the message goes to the
                    // same looper, so mList is already replaced when handleMessage reads its size.
                    runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
                    mList.clear();
                    mList.addAll(list);
                    } });
                    msg.what = 0;
                } catch (Exception e) {
                    mInfo = "服务器异常!" + e.getMessage();
                    msg.what = -1;
                    e.printStackTrace();
                    // The finally block still sends the message, now with what -1, which reaches
                    // the default branch and shows mInfo as a toast.
                    return ;
                }finally{
                	msg.sendToTarget();
                }
            };
        }.start();
    }

    // 刷新列表
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgress();
            mAdapter.notifyDataSetChanged();
            switch (msg.what) {
            case 0:
            	//通知列表更新
            	mAdapter.notifyDataSetChanged();
            	// An empty category list shows tv_msg in place of rows.
            	if(mList.size() == 0){
            		tv_msg.setVisibility(View.VISIBLE);
            	}else {
            		tv_msg.setVisibility(View.GONE);
            	}
                break;
                
            case 2: //从网络获取第二层成功
            	//通知列表更新
            	mAdapter.notifyDataSetChanged();
            	break;

            default:
                showToast(mInfo);
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * 当列表项被点击，加载第二层数据
     */
    private void loadSecondLevelData(final TarCateItem cateItem){
        showProgress();
        //加载数据
        new Thread(){
            public void run() {
            	Message msg = myHandler.obtainMessage();
                try {
                    // 访问无线医疗平台，获取费用项目列表，写入到一个List对象中
                    final List<TarOrdItem> list = AdmInfoManager.listTarOrdItem(mLogin.getPhoneNo(), terminalId, terminalType, 
                    		hospitalId, mLogin.getPatientCard(), mLogin.getPatientId(), mOPAdmInfo.admId, cateItem.cateItemId);
                    runOnUiThread(new Runnable() { public void run() { // 列表只在主线程修改
                    // If another category was expanded while this request ran, its rows are taken
                    // out here so only one category stays open.
                    mList.removeAll(mListSecondLevel); // 加载期间展开的类别先收起
                    //将TarOrdItem解析成TarCateItem
                    mListSecondLevel = parseToTarCateItem(cateItem, list);
                    // The index is looked up now, not at click time, since mList may have changed
                    // meanwhile; a category at index 2 gets its rows inserted from index 3 on.
                    // indexOf returns at most size-1, so pos is at most size, and a last category
                    // gets its rows appended; a category no longer in the list gives -1, so pos is
                    // 0 and the rows go to the top.
                    int pos = mList.indexOf(cateItem) + 1; // 按该项此刻的位置插入
                    if (pos <= mList.size()) {
						mList.addAll(pos, mListSecondLevel);
					} else {
						mList.addAll(mListSecondLevel);
					}
                    } });
                    msg.what = 2;
                } catch (Exception e) {
                	// Unlike loadData, the raw exception message is shown, with no prefix.
                	mInfo = e.getMessage();
                    msg.what = -1;
                    e.printStackTrace();
                    return;
                }finally{
                	msg.sendToTarget();
                }
            };
        }.start();
    }
    
    /**
     * 将TarOrdItem解析成TarCateItem
     */
    private List<TarCateItem> parseToTarCateItem(TarCateItem tarCateItem, List<TarOrdItem> list){
    	// Clears and refills the same list object that mListSecondLevel already points to, so the
    	// caller must remove the old rows from mList before this runs.
    	mListSecondLevel.clear();
    	for(TarOrdItem tarOrdItem: list){
    		try {
    			// Each order item is wrapped in a TarCateItem built with the argument 2 and
    			// carrying the order item, which the adapter reads back through getTarOrdItem; an
    			// item that fails to wrap is skipped and the rest are kept.
    			TarCateItem tc = new TarCateItem(2);
    			tc.setTarOrdItem(tarOrdItem);
				mListSecondLevel.add(tc);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return mListSecondLevel;
    }
    
    /************************* onClick事件处理方法 begin ****************************/
	@Override
	public void onClick(View v)
	{		
	}
	/************************* onClick事件处理方法 end ****************************/
}
