/*
 * Confirmation dialog that renders the HTML amount text built by ChargeActivity above a radio
 * group of payment methods. On confirm, the checked radio button's tag becomes the pay-mode code
 * handed to ChargeActivity.chargeSubmit. chargeSubmit picks Alipay or card payment by whether that
 * code ends in "0". Cancel just dismisses the dialog.
 */
package cn.com.miverel.app.view.charge;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.base.BaseDialog;
import com.galvoro.app.entity.LoginInfo;

/**
 * 
 * @description 自助缴费确认
 *
 */
public class ChargeConfirmDlg extends BaseDialog implements AdapterView.OnItemClickListener  {
	private ChargeActivity context;
	private LoginInfo mLogin;
	private String title;
	private String mInfo = "msg";
	private View ll_checkchagre;
	private RadioGroup rg_chargeflag;
	private TextView tv_chargetext, tv_chargecancl, tv_chargeok;
	private String chargetext = "";
	private double money;
	private boolean chargeflag;
	/**
	 * Default code, sent unchanged only when chargeflag is false.
	 */
	private String payModeCode = "1";

	public ChargeConfirmDlg(ChargeActivity context, String chargetext) {
		super(context);
		this.context = context;
		this.chargetext = chargetext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargeconfirm);
		title = "缴费确认";
		super.initTitle(View.VISIBLE, title, View.INVISIBLE);
		mLogin = this.context.getCurrUserHospital();
		//是否显示支付方式选择
		ll_checkchagre = findViewById(R.id.ll_checkchagre);		
		this.context.getCurrUserHospital();
		ll_checkchagre.setVisibility(View.VISIBLE);
		//选择支付方式
		rg_chargeflag = (RadioGroup) findViewById(R.id.rg_chargeflag);
		// Pre-checks the first method so a button is checked when confirm is pressed.
		RadioButton rb = (RadioButton) rg_chargeflag.getChildAt(0);
		rb.setChecked(true);
		// Set true here, so confirm reads the method from the radio group.
		chargeflag=true;
		tv_chargetext = (TextView) findViewById(R.id.tv_chargetext);
		tv_chargecancl = (TextView) findViewById(R.id.tv_chargecancl);
		tv_chargeok = (TextView) findViewById(R.id.tv_chargeok);
		// fromHtml renders the red amount markup built in ChargeActivity.onClick.
		tv_chargetext.setText(Html.fromHtml(chargetext));
		tv_chargecancl.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_chargeok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ChargeConfirmDlg.this.chargeflag) {
					RadioButton rb = (RadioButton) ChargeConfirmDlg.this.findViewById(rg_chargeflag.getCheckedRadioButtonId());
					// Each radio button's tag carries its pay-mode code; a tag ending in "0" later
					// selects the Alipay path.
					payModeCode = rb.getTag().toString();
					context.chargeSubmit(payModeCode);
					dismiss();
				} else {
					context.chargeSubmit(payModeCode);
					dismiss();
				}
			}
		});
	}

	@Override
	protected void onRightBtnClicked() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
