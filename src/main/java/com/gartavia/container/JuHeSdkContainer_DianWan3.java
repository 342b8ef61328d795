/*
 * Bridges the container's channel calls to ObraNexSDK. doChannelInit registers one SDKCallBack and
 * then starts the SDK with an app id and key read from channel_config.xml. That callback sends
 * each result to whichever login, pay or exit callback was stored most recently by doChannelLogin,
 * doChannelPay or doChannelAppExit, so a callback field must be set before the result that reads
 * it arrives. Role fields saved by doChannelSubmitGameData go with every later payment. Forwarders
 * for results, new intents and permissions use the stored activity, which doChannelInit or
 * onCreate must set first.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeXmlTools;
import com.obranex.ObraNexSDK;
import com.obranex.modle.SYOrderInfo;
import com.obranex.modle.SYRoleInfo;
import com.obranex.modle.UserInfo;

/**
 * Adapts the JuHe container calls to ObraNexSDK. It caches the activity, the latest callbacks and
 * the last reported role data, which later calls reuse.
 */
public class JuHeSdkContainer_DianWan3 implements IContainer {
    private Activity activity;
    private String userid_DianWan3;
    private String accesstoken_DianWan3;
    private OnChannelLoginCallback lcb;
    private OnLogoutCallBack logoutcb;
    private OnAppExitCallBack exit;
    private OnPayCallBack pcb;
    private boolean isLandScape = false;
    /**
     * Last role snapshot from doChannelSubmitGameData; these stay null until the first submission,
     * and doChannelPay sends whatever they hold.
     */
    private String role_level;
	private String role_id;
	private String role_name;
	private String server_id;
	private String server_name;
    @Override
    public void doChannelInit(final Activity activity, final OnInitCallBack icb) {
    	this.activity = activity;

        Log.d("kxd", "do DianWan3 init" );
        String isLand = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Landscape");
        // Only the exact string "false" selects portrait; any other value, such as "False", gives
        // landscape.
        if(isLand.equals("false")){
        	isLandScape = false;
        }else{
        	isLandScape = true;
        }
        ObraNexSDK.getInstance().setUnionNotifiers(new ObraNexSDK.SDKCallBack(){

        	@Override
        	public void onInitResult(int code) {
        		// Any code other than 0 goes to onInitFailed as text, so a code of 3 is reported
        		// as "3".
        		if (code == 0) {
        			//success
        			icb.onInitSuccess(null);
        		} else {
        			//false
        			icb.onInitFailed(code+"", "channel DianWan3sdk init failed", "");
        		}

        	}

        	@Override
        	public void onLoginResult(UserInfo userInfo) {
        		// The SDK uid fills both the user id and the user name, and the device id is a
        		// fixed label.
        		if (userInfo.getCode() == 0) {
					ChannelUserInfo channelUserInfo = new ChannelUserInfo();
					channelUserInfo.setChannel_deviceid("DianWan3sdk");
					channelUserInfo.setChannel_token(userInfo.getToken());
					channelUserInfo.setChannel_userid(userInfo.getUid());
					channelUserInfo.setChannel_username(userInfo.getUid());
					lcb.onLoginSuccess(channelUserInfo);
        		} else {
        			lcb.onLoginFailed(userInfo.getCode() + "", "channel DianWan3sdk login failed", "-1");
        		}
        	}

        	@Override
        	public void onSwitchAccount(UserInfo userInfo) {
        		ChannelUserInfo channelUserInfo = new ChannelUserInfo();
				channelUserInfo.setChannel_deviceid("DianWan3sdk");
				channelUserInfo.setChannel_token(userInfo.getToken());
				channelUserInfo.setChannel_userid(userInfo.getUid());
				channelUserInfo.setChannel_username(userInfo.getUid());
				lcb.onLoginSuccess(channelUserInfo);

        	}

        	@Override
        	public void onLogoutResult(int code) {
        		// Logout success is reported through the login callback, and only for code 0;
        		// other codes produce no callback.
        		if (code == 0) {
        			lcb.onLogoutSuccess("channel DianWan3sdk logout");
        		}

        	}

        	@Override
        	public void onExit() {
                // The game's exit callback runs first, because finishing the activity and killing
                // the process come right after it.
                exit.ChannelSDKExit();
        		activity.finish();
       		 	android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
        	}

        	@Override
        	public void onPayResult(int code) {
        		if (code == 0) {
					pcb.onPaySuccess("success");
				} else if(code == 10400){
					pcb.onPayFailed(code+"", "channel DianWan3sdk pay failed", "");
				} else {
					pcb.onPayFailed(code+"", "channel DianWan3sdk pay failed", "");
				}

        	}

        });
        // initSDK is called only after the notifiers are registered, so its result already has a
        // handler waiting for it.
        String appid = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_DianWan3_AppId");
		String appkey = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_DianWan3_AppKey");
        ObraNexSDK.getInstance().initSDK(activity, appid, appkey);
    }

    @Override
    public void doChannelLogin(OnChannelLoginCallback lcb) {
    	if(activity != null){
    		
    	}
		// Each login call replaces lcb, and the callback set up at init reads it when the result
		// comes, so the result goes to the most recent caller.
		this.lcb = lcb;
        Log.d("kxd", "do DianWan3 login" );
    	ObraNexSDK.getInstance().login(activity);
    }
    @Override
    public void doChannelSwitchAccount(OnLogoutCallBack logoutcb) {
    	ObraNexSDK.getInstance().logout(activity);
    }
    @Override
    public void doChannelLogout(OnLogoutCallBack logoutcb) {
        Log.d("kxd", "do DianWan3 logout" );
        this.logoutcb = logoutcb;
        ObraNexSDK.getInstance().logout(activity);
    }
    @Override
    public void doChannelShowGameCenter() {

    }
    @Override
    public void doChannelShowFloat() {
        Log.d("kxd", "do DianWan3 ShowFloat" );
        
    }

    @Override
	public void doChannelShowFloat(Activity activity) {
		
	}

	@Override
    public void doChannelHideFloat() {
        Log.d("kxd", "do DianWan3 HideFloat" );
        
    }
    @Override
    public void doChannelPay(JuHePayInfo thirdPayInfo, OnPayCallBack pcb) {
        this.pcb = pcb;
		Log.d("kxd", "do DianWan3 Pay" );
		SYOrderInfo orderInfo=new SYOrderInfo();
		// The price string must be a plain integer: "600" becomes 600, while a value like "6.00"
		// makes parseInt throw NumberFormatException.
		orderInfo.setAmount(Integer.parseInt(thirdPayInfo.getProductPrice()));
		orderInfo.setGoodsId(thirdPayInfo.getProductId());
		orderInfo.setGoodsName(thirdPayInfo.getProductName());
		// The same JuHe order id goes into both the CP order number and the extras parameter.
		orderInfo.setCpOrderNo(thirdPayInfo.getJuHeOrderId());
		// The notify URL ends with this app's package id as returned by JuHeUtils.
		String notifyUrl = "http://pay.example/Api/Callback/pay/platform/DianwanV2Android/package_id/"+ JuHeUtils.getPackageId(activity);
		orderInfo.setPayNotifyUrl(notifyUrl);
		orderInfo.setExtrasParams(thirdPayInfo.getJuHeOrderId());
		
		// Role data comes from the last submitGameData call; before any submission all five fields
		// are null.
		SYRoleInfo roleInfo=new SYRoleInfo();
		roleInfo.setRoleId(role_id);
		roleInfo.setRoleName(role_name);
		roleInfo.setRoleLevel(role_level);
		roleInfo.setServerId(server_id); 
		roleInfo.setServerName(server_name);
		ObraNexSDK.getInstance().pay(activity, orderInfo,roleInfo);
    }

	@Override
	public void doChannelSubmitGameData(JuHeGameData juheGameData, String dataType) {
		Log.d("kxd", "do DianWan3 SubmitGameData " + dataType);
		// The cache is refreshed for every data type, even ones that send nothing to the SDK.
		this.role_id = juheGameData.getRoleId();
		this.role_level = juheGameData.getRoleLevel();
		this.server_id =juheGameData.getServerId();
		this.server_name = juheGameData.getServerName();
		this.role_name = juheGameData.getRoleName();
		// Create role maps to data type 1, level up to 2 and role login to 3; other types send
		// nothing. VIP level, balance, party name and combat power are always sent as "0".
		if(dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)){
			SYRoleInfo gameRoleInfo = new SYRoleInfo();
			gameRoleInfo.setDataType(1);
			gameRoleInfo.setRoleId(role_id);
			gameRoleInfo.setRoleName(role_name);
			gameRoleInfo.setRoleLevel(role_level);
			gameRoleInfo.setServerId(server_id);
			gameRoleInfo.setServerName(server_name);
			gameRoleInfo.setRoleCreateTime(juheGameData.getRoleCreateTime());
			gameRoleInfo.setVipLevel("0");
			gameRoleInfo.setBalance("0");
			gameRoleInfo.setPartyName("0");
			gameRoleInfo.setCombatPower("0");
			ObraNexSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo);
		}else if(dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)){
			SYRoleInfo gameRoleInfo = new SYRoleInfo();
			gameRoleInfo.setDataType(2);
			gameRoleInfo.setRoleId(role_id);
			gameRoleInfo.setRoleName(role_name);
			gameRoleInfo.setRoleLevel(role_level);
			gameRoleInfo.setServerId(server_id);
			gameRoleInfo.setServerName(server_name);
			gameRoleInfo.setRoleCreateTime(juheGameData.getRoleCreateTime());
			gameRoleInfo.setVipLevel("0");
			gameRoleInfo.setBalance("0");
			gameRoleInfo.setPartyName("0");
			gameRoleInfo.setCombatPower("0");
			ObraNexSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo);
		}else if(dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)){
			SYRoleInfo gameRoleInfo = new SYRoleInfo();
			gameRoleInfo.setDataType(3);
			gameRoleInfo.setRoleId(role_id);
			gameRoleInfo.setRoleName(role_name);
			gameRoleInfo.setRoleLevel(role_level);
			gameRoleInfo.setServerId(server_id);
			gameRoleInfo.setServerName(server_name);
			gameRoleInfo.setRoleCreateTime(juheGameData.getRoleCreateTime());
			gameRoleInfo.setVipLevel("0");
			gameRoleInfo.setBalance("0");
			gameRoleInfo.setPartyName("0");
			gameRoleInfo.setCombatPower("0");
			ObraNexSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo);
		}
	}
	@Override
	public String getChannelSdkVersion() {
		return "V1.0.7";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Uses the stored activity, not one passed in, so init or onCreate must have run before
		 // this.
		 ObraNexSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
		
	}
	@Override
	public void onBackPressed(Activity activity) {
		 
		
	}
	@Override
	public void onDestroy(Activity activity) {
		ObraNexSDK.getInstance().onDestroy(activity);
		
	}
	@Override
	public void onNewIntent(Intent intent) {
		
		ObraNexSDK.getInstance().onNewIntent(activity,intent);
	}
	@Override
	public void onPause(Activity activity) {

		 ObraNexSDK.getInstance().onPause(activity);
		
	}
	@Override
	public void onRestart(Activity activity) {
		ObraNexSDK.getInstance().onRestart(activity);
		
	}
	@Override
	public void onResume(Activity activity) {
		 ObraNexSDK.getInstance().onResume(activity);
		
	}
	@Override
	public void onStart(Activity activity) {
		 ObraNexSDK.getInstance().onStart(activity);
		
	}
	@Override
	public void onStop(Activity activity) {
        ObraNexSDK.getInstance().onStop(activity);
	}
	@Override
	public void onCreate(Activity activity) {
		
		// onCreate also stores the activity, so it can supply one before doChannelInit runs.
		this.activity = activity;
		ObraNexSDK.getInstance().onCreate(activity);
	}
	@Override
	public void doChannelAppExit(OnAppExitCallBack exit) {
		this.exit= exit;
		// When the SDK has its own exit dialog, the outcome comes back through onExit in the init
		// callback; otherwise the game is told to exit directly.
		boolean isHaveExitDialog = ObraNexSDK.getInstance().isHaveExitDialog();
	  	if (isHaveExitDialog){
	  		ObraNexSDK.getInstance().exit(activity);
	    }else{
	    	exit.GameExit();
	    }
		
	}
	@Override
	public void doChannelShiMing(int ageType, OnShiMingCallBack smcb) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Like onActivityResult, this passes the stored activity to the SDK.
		ObraNexSDK.getInstance().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
	}
}
