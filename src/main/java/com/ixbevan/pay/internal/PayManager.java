package com.ixbevan.pay.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.gamesdk.info.OrderInfo;

import com.ixbevan.pay.api.DeviceUtil;
import com.ixbevan.pay.api.DialogUtil;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.task.OrderTask;
import com.ixbevan.stat.AStatAgent;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
	private static PayManager instance = null;

	/**
	 * 功能：获取PayManager实例
	 * 
	 * @return PayManager实例
	 */
	public static PayManager getInstance() {
		if (null == instance) {
			synchronized (PayManager.class) {
				instance = new PayManager();
			}
		}
		return instance;
	}

	private PayManager() {

	}

	private Context context;
	// 订单信息
	OrderInfo orderInfo = null;

	String orderId;
	private String amount;
	// 等待显示
	Dialog progressDialog = null;
	/**
	 * Checks run in order and only the first failure is shown as a toast. An amount of 0 or below
	 * is rejected.
	 */
	private void doPay(final Activity activity, final IXPayListener payCallback, final String customInfo, int amount,String productDesc,String productName) {
		if(UserManager.getInstance().getUser() == null){
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
		}else if(UserManager.getInstance().getGameData() == null){
			Toast.makeText(activity, "请先设置游戏玩家数据!", Toast.LENGTH_SHORT).show();
		}else if(payCallback == null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
		}else if(amount <=0){
			Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(UserManager.getInstance().getGameData().getUserRoleId())){
			Toast.makeText(activity, "需要在 setUserExtraData() 方法中设置角色ID", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(UserManager.getInstance().getGameData().getUserRoleName())){
			Toast.makeText(activity, "需要在 setUserExtraData() 方法中设置角色名称", Toast.LENGTH_SHORT).show();
		}else{
			
			// The application context is kept so reportStatus can outlive this activity.
			// reportStatus does nothing until this line has run once.
			context = activity.getApplicationContext();
			// When no network is available, it returns without a toast, a callback or a dialog.
			if(!DeviceUtil.isNetworkAvailable(context)){
				return;
			}
			
			OrderTask oTask = new OrderTask(activity,new PayOrderCallback(this,activity,payCallback,customInfo, amount),UserManager.getInstance().getGameData());
			// The stored amount is a decimal string, for example 600 becomes "600". It is reused
			// by reportStatus.
			this.amount = String.valueOf(amount);
			// Unix time in seconds, for example 1700000000123 ms / 1000 = 1700000000.
			String time = String.valueOf(System.currentTimeMillis() / 1000L);		
			oTask.execute(UserManager.getInstance().getUser().getChannelUserId(),productName, productDesc, this.amount,customInfo, "",time);
		
			// The progress dialog is shown after the task is started. Its cancel listener holds
			// the task.
			progressDialog = DialogUtil.showProgress(activity, "获取订单信息中，\n请稍候...", new PayCancelListener(this,oTask));
		}
			
	}
	
	
	
	
	/**
	 * 统计上报支付情况
	 * @param status
	 * @param tag
	 */
	final  void reportStatus(String status, String tag) {
		// orderId may still be null here. It is sent as-is.
		if (context != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("status", status);
			map.put("orderId", orderId);
			map.put("amount", amount);
			map.put("reason", tag);
			AStatAgent.event(context, "pay", map);
		}
	}	
	/**
	 * 功能：短信支付入口，目前仅校验支付回调
	 * @param activity
	 * @param goodsName
	 * @param goodsDesc
	 * @param payCallback
	 */
	public void checkPayParams(Activity activity,final IXPayListener payCallback,String goodsName,String goodsDesc) {
		if(payCallback == null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 功能：支付逻辑，包括支付信息合法校验
	 * @param activity
	 * @param payCallback
	 * @param customInfo
	 * @param goodsName
	 * @param goodsDesc
	 * @param amount
	 */
	public  void pay(Activity activity,final IXPayListener payCallback,final String customInfo, String goodsName,String goodsDesc,int amount){
		 doPay(activity, payCallback,customInfo,amount,goodsName,goodsDesc);
	}

	
}
