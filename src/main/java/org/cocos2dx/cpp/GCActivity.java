/*
 * Bridges a cocos2d-x native game with the GameComb SDK (login, exit, update, payment, floating
 * view), TalkingData analytics, splash screens, local notifications and APK download. Native code
 * calls the static methods, which reach the single activity through cocos2dxActivity, stash any
 * arguments in instance fields and post a key to uiThreadUpdata. uiThreadUpdata runs the matching
 * SDK call on the UI thread. SDK results come back through the Callback fields, which call native
 * methods to notify the game. onCreate must run first, because it sets the static instance,
 * measures the screen and starts the splash sequence that the handler drives.
 */
package org.cocos2dx.cpp;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bw.gamecomb.stub.GameCombSDK;
import com.bw.gamecomb.stub.Logo;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GCActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate; every static bridge method dereferences it, so calling one before onCreate
	 * throws a NullPointerException.
	 */
	public static GCActivity cocos2dxActivity;

	protected String gameId = "YOUR_GAME_ID";
	protected int orientation = 2;
	protected int serverId = 0;
	protected String lang = "zh-cn";
	/**
	 * Keys for uiThreadUpdata. GAME_VIEW, GAMECOMBSDK_CANCELLATION and GAMECOMBSDK_GAME_UPDATA
	 * have no case there and fall to default, and GAMECOMBSDK_GAME_CHANGE_ID has an empty case.
	 */
	public static final int GAME_VIEW = 0x00;
	public static final int GAMECOMBSDK_LANDING = 0x01;
	public static final int GAMECOMBSDK_SIGN_OUT = 0x02;
	public static final int GAMECOMBSDK_ACTIVATION = 0x03;
	public static final int GAMECOMBSDK_GAME_LOGOUT = 0x04;
	public static final int GAMECOMBSDK_CANCELLATION = 0x05;
	public static final int GAMECOMBSDK_GAME_CHANGE_ID = 0x06;
	public static final int GAMECOMBSDK_GAME_UPDATA = 0x07;
	public static final int GAMECOMBSDK_SIGNINSTATISTICS = 0x08;
	public static final int GAMECOMBSDK_SUBMIT_EXTENSION_DATA = 0x09;
	public static final int GAMECOMBSDK_GAME_RECHARGE = 0x0a;
	
	private Boolean gameLoginSdkClose = false;
	private String gameAccount = "";
	private String gameName = "";
	private String gameVerification = "";
	private String gamePassword = "";
	/**
	 * Static, so it outlives the instance. upDateMessageTips sets it to true and the shown code
	 * never clears it, so once an update prompt appears gameFirstLanding stops starting logins.
	 */
	private static Boolean isGameUpdate = false;
	private Boolean isOpenExitEvent = false;
	
	/**
	 * Written by gameRecharge and then read by the recharge case of uiThreadUpdata, so they hold
	 * only the most recent request.
	 */
	public int payMoney;
	public String productName;
	public String gameServer;
	public String extraData;
	/**
	 * Filled by SubmitExtensionData just before it posts the submit key, and emptied once the UI
	 * thread has used it.
	 */
	private String submitExtensionDataStr;	//提交扩展数据信息
	private static int down = 0;
	
	public TDGAAccount tdgAAccount;						//账户信息
	public  int displayW;								//当前分辨率宽
	public int displayH;								//当前分辨率高

	private final Vector<Logo> logos = new Vector<Logo>();
	/**
	 * Index of the splash image now shown; starting at -1 makes the first message show index 0.
	 */
	private int _offset = -1;
	// 依次显示闪屏图片，全部显示完后通知底层
	private Handler handlerFlash = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each message advances one logo. With two logos, the messages move the index to 0 and
			// then 1, showing each logo, and a third message reaches 2, which equals the size, so
			// the game is told the splash is over. With an empty list the first message ends at
			// once.
			_offset += 1;
			if (_offset == logos.size()) {
				gameLogoViewOver();
				imageView.setVisibility(View.INVISIBLE);
			} else {
				Logo logo = logos.get(_offset);
				Bitmap bm = getImageFromAssetsFile(logo.assetsName);
				int width = bm.getWidth();
				int height = bm.getHeight();
				// Each axis is scaled on its own to fill the screen, so the aspect ratio is not
				// kept. For example, a 480x320 image on a 1920x1080 screen scales by 4.0 and
				// 3.375.
				float scaleWidth = displayW / (float) width;
				float scaleHeight = displayH / (float) height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height,
						matrix, true);
				imageView.setImageBitmap(newbm);
				Message message = new Message();
				// visibleSeconds is turned into milliseconds. The delayed message re-enters
				// handleMessage to show the next logo or finish.
				sendMessageDelayed(message, logo.visibleSeconds * 1000);
			}
		}

	};
	com.bw.gamecomb.stub.Callback genericCallback = new com.bw.gamecomb.stub.Callback() {
		public void onFinished(int status, String message, String data) {}
	};
	//登录的回调
	com.bw.gamecomb.stub.Callback gcGameStartLogin = new com.bw.gamecomb.stub.Callback() {

		public void onFinished(int status, String message, String data) {
			// Both status 16 and status 1 report failure to the game. Status 16 also shows a toast
			// and sets isOpenExitEvent, while status 1 asks whether to quit, and answering no
			// retries the login.
			if (status == 16) {
				gameSignINFailure();
				isOpenExitEvent = true;
				Toast.makeText(GCActivity.this, "登陆失败", Toast.LENGTH_LONG)
						.show();
			} else if (status == 1) {
				gameSignINFailure();
				ConfirmExit();
			} else if (data != null && data.length() > 0) {
				try {
					JSONObject json = new JSONObject(data);
					
					gameAccount = json.getString("userId");									//游戏账户id
					gameName = json.getString("userName");									//游戏昵称
					gameVerification = json.getString("sign");

					Log.v("LoginAccount", gameName);
					gameLogin(gameName);                                                                 //登录成功后调用  传入游戏账户名称
					GameCombSDK.getInstance().showFloatingView(GCActivity.this);
					
					tdgAAccount = TDGAAccount.setAccount(gameName);												//记录游戏账户
					tdgAAccount.setAccountName(gameName);
					// Success goes on to the game-server login, routed back through the UI-thread
					// dispatcher.
					cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_SIGNINSTATISTICS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				gameSignINFailure();
				Toast.makeText(GCActivity.this, "帐号不存在", Toast.LENGTH_LONG)
				.show();
			}
		}
	};
	// 退出回调，确认退出时结束游戏
	com.bw.gamecomb.stub.Callback gcGameExtPopup = new com.bw.gamecomb.stub.Callback() {
		public void onFinished(int status, String msg, String data) {
			// Only status 0 ends the game. The SDK is shut down before the native side is told to
			// quit.
			if (status == 0) {
				GameCombSDK.getInstance().onDestroy();
				gameSionOut();
			}
		}
	};
	//激活接口回调
	com.bw.gamecomb.stub.Callback gcGameStartActivation = new com.bw.gamecomb.stub.Callback() {
		public void onFinished(int status, String msg, String data) {}
	};
	
	//游戏登出回调
	    com.bw.gamecomb.stub.Callback gcGameStartLogout = new com.bw.gamecomb.stub.Callback() {
		// Manual logout, SDK-side logout and account switch all do the same two things: close the
		// native server session and hide the floating view.
		public void onFinished(int status, String msg, String data) {
			System.out.println("游戏登出回调..................");
			closeServer();
			GameCombSDK.getInstance().hideFloatingView(GCActivity.this);	//隐藏浮标
		}
	};
	//游戏注销回调
	com.bw.gamecomb.stub.Callback gcGameSetLogoutCallback = new com.bw.gamecomb.stub.Callback() {
		public void onFinished(int status, String msg, String data) {
			System.out.println("游戏注销回调..............................");
			closeServer();
			GameCombSDK.getInstance().hideFloatingView(GCActivity.this);	//隐藏浮标
		}
	};
	//切换账户回调
	com.bw.gamecomb.stub.Callback gcGameSetAccountSwitchCallback = new com.bw.gamecomb.stub.Callback() {
		public void onFinished(int status, String msg, String data) {
			System.out.println("===============设置账户切换回调");
			closeServer();
			GameCombSDK.getInstance().hideFloatingView(GCActivity.this);	//隐藏浮标
		}
	};
	
	//更新接口回调
	com.bw.gamecomb.stub.Callback gcGameStartUpdate = new com.bw.gamecomb.stub.Callback() {

		public void onFinished(int status, String msg, String data) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
			try {
				
				if (status == 0) {
					// 当前运行版本
					PackageManager manager = GCActivity.this.getPackageManager();
					PackageInfo packInfo = manager.getPackageInfo(getContext().getPackageName(), 0);
					String thisVersion = packInfo.versionName;
					System.out.println("当前版本为： "+thisVersion);
					JSONObject json = new JSONObject(data);
					// Only flag values 1 and 2 lead to the download prompt; any other value, or
					// any status other than 0, does nothing.
					int updateState = json.getInt("flag");
					System.out.println("更新状态码为：" + updateState);

					if (updateState == 2 || updateState == 1) {
						try {
							if (data.equals("") || data == null
									|| data.length() <= 0) {
								System.out.println("返回的更新数据为空！");
							} else {
								System.out.println("有更新包，更新包数据：" + data);
								Toast.makeText(GCActivity.this,
										"请下载更新包", Toast.LENGTH_LONG).show();
								String url = json.getString("url");
								// Shows the blocking update dialog and sets isGameUpdate.
								upDateMessageTips(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	//游戏区服登陆回调
	com.bw.gamecomb.stub.Callback gcGameStartGameServerLogin = new com.bw.gamecomb.stub.Callback() {

		public void onFinished(int status, String msg, String data) {
		}
	};

	private String URL_STRING = "http://fast.yingyonghui.com/8cc583cd9edcdc04bd6a2849e3222cfc/541be4c0/apk/2206279/com.sermoens.activity.1411097730101.apk";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The order matters. The static instance and screen size are set before the splash handler
		// runs, the SDK is initialised before its onCreate and getLogos, and the logos are copied
		// before the first message is sent.
		super.onCreate(savedInstanceState);
		cocos2dxActivity = this;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		displayW = mDisplayMetrics.widthPixels;
		displayH = mDisplayMetrics.heightPixels;
		
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "12");
		

		// 初始化GameComb
		GameCombSDK.getInstance().init(this, gameId, orientation, serverId,
				lang, genericCallback);
		
		// 调用onCreate方法
		GameCombSDK.getInstance().onCreate();

		// 读取闪屏的数据并开始显示
		
		List<Logo> logo = GameCombSDK.getInstance().getLogos();
		// Copied into the handler's vector before the first message, because handleMessage reads
		// logos and their count.
		logos.addAll(logo);
		Message message = new Message();
		handlerFlash.sendMessage(message);
		
		// 激活接口调用
		GameCombSDK.getInstance().startActivation(getApplicationContext(),
				gcGameStartActivation);
		// 更新接口调用
		GameCombSDK.getInstance().startUpdate(this, getVersion(this), gcGameStartUpdate);
		//设置注销及切换账户回调
		GameCombSDK.getInstance().setLogoutCallback(gcGameSetLogoutCallback);
		GameCombSDK.getInstance().setAccountSwitchCallback(gcGameSetAccountSwitchCallback);

	}

	/**
	 * Returns null when the asset can't be opened or decoded.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	/**
	 * Bridge methods may be called off the UI thread, so every SDK call is posted here to run on
	 * the UI thread.
	 */
	public void uiThreadUpdata(final int key) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				switch (key) {
				case GAMECOMBSDK_LANDING:
					// Native game state is cleared before the SDK login UI opens.
					gameClear();
					GameCombSDK.getInstance().startLogin(GCActivity.this,
							gcGameStartLogin);
					break;
				case GAMECOMBSDK_SIGN_OUT:
					GameCombSDK.getInstance().openExitPopup(GCActivity.this,
							gcGameExtPopup);
					break;
				case GAMECOMBSDK_ACTIVATION:
					GameCombSDK.getInstance().startActivation(
							getApplicationContext(), gcGameStartActivation);
					break;
				case GAMECOMBSDK_GAME_LOGOUT:
					GameCombSDK.getInstance().startLogout(GCActivity.this, gcGameStartLogout);
					break;
				case GAMECOMBSDK_GAME_CHANGE_ID:
					break;
				case GAMECOMBSDK_SIGNINSTATISTICS:
					GameCombSDK.getInstance().startGameServerLogin(GCActivity.this, "s0", gcGameStartGameServerLogin);						//游戏服登录
					break;
				case GAMECOMBSDK_SUBMIT_EXTENSION_DATA:
					// In the shown code, only SubmitExtensionData posts this key, and it sets the
					// string first. Clearing it afterwards means a repeated key with no new data
					// submits nothing.
					if (submitExtensionDataStr.length() > 0) {
						GameCombSDK.getInstance().submitExtendData("loginGameRole", submitExtensionDataStr);
					}
					submitExtensionDataStr = "";
					break;
				case GAMECOMBSDK_GAME_RECHARGE:
					// The native game is paused while the payment UI is up. The callback resumes
					// it and then passes the payment status to the game, whatever the data.
					gameStop();
					GameCombSDK.getInstance().startPayment(
							GCActivity.this,
							payMoney,
							productName,
							gameServer,
							extraData,
							new com.bw.gamecomb.stub.Callback() {
								public void onFinished(int finishStatus,
										String finishMsg, String data) {
									if (data == null || data.length() == 0) {
										System.out
												.println("null null null null null data == null || data.length() == 0");
									}
									gameStart();
									rechargeNotifier(finishStatus);
								}
							});
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//玩家等级变化
	public static void playLvChange(int lv){
		// Needs tdgAAccount, which is set by a successful login or by onResume.
		cocos2dxActivity.tdgAAccount.setLevel(lv);
	}
	public static void playGetDiamonds(int lv,String reason){
		// The first argument is passed to TDGAVirtualCurrency.onReward as the reward amount.
		TDGAVirtualCurrency.onReward(lv, reason);		
	}
	public static void playConsumptionDiamonds(String reason,int money,int unitMoney){
		System.out.println("=================="+reason+"    -------"+money+"    -----"+unitMoney);
	}
	//开始登录，有更新时不登录
	public static void gameFirstLanding(int gcGAME) {
		// The argument is ignored, and the login starts only while no update prompt has been
		// shown.
		if(isGameUpdate == false){
			cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_LANDING);
		}
	}
	//自动登陆游戏
	public static void gameAutoLanding(){
		cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_LANDING);
	}
	public static void gameRecharge(int _payMoney, String _productName, String _gameServer, String _extraData)
	{
		cocos2dxActivity.payMoney = _payMoney;
		cocos2dxActivity.productName = _productName;
		cocos2dxActivity.gameServer = _gameServer;
		cocos2dxActivity.extraData = _extraData;
		cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_GAME_RECHARGE);
	}
	/**
	 * zoneId is fixed at 1. The JSON text goes to the SDK as "loginGameRole" extension data on the
	 * UI thread.
	 */
	public static void SubmitExtensionData(int playerID,String playerName,int playerLv,int playerMoney) throws JSONException{
		JSONObject object = new JSONObject();
		object.put("roleId", playerID);
		object.put("roleName", playerName);
		object.put("roleLevel", playerLv);
		object.put("zoneId", 1);// 游戏区id
		object.put("balance", playerMoney);// 游戏币余额
		cocos2dxActivity.submitExtensionDataStr = object.toString();
		cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_SUBMIT_EXTENSION_DATA);
	}
	
	/**
	 * Implemented in the native game library; the Java side only calls them.
	 */
	public static native void gameStart();
	public static native void gameStop();
	public static native void gameLogoViewOver();
	public static native void gameSionOut(); //退出游戏
	public static native void gameLogin(String userName);
	public static native void gameClear();
	public static native void gameSignINFailure();//登陆失败接口回调
	public static native void rechargeNotifier(int status);//游戏充值回调
	public static native void closeServer();
	/**
	 * 打开退出弹框
	 */
	public static void signOutGame(){
		cocos2dxActivity.uiThreadUpdata(GCActivity.GAMECOMBSDK_SIGN_OUT);
	}
	
	

	/**
	 * Falls back to "0.0.0" if the package info can't be read.
	 */
	public static String getVersion(Context context)// 获取版本名
	{
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.0.0";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("===============A%%%%%^^&&&**===onDestroy");
		GameCombSDK.getInstance().onDestroy();
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	private static Boolean openService = false;
	public static void pushMessage(String message, int mark, int repeats) {
		// mark is an offset in seconds from now. For example, mark 3600 at epoch second T gives
		// T+3600. repeats is stored as the message id.
		long currentTime = System.currentTimeMillis()/1000;
		NotificationMessage nmObj = new NotificationMessage();
		nmObj.setMessage(message);
		nmObj.setMark(mark + currentTime);
		nmObj.setId(repeats);
		System.out.println("传入时间:" + mark + "总时间：" + (mark + currentTime)+"内容:"+message);
		cocos2dxActivity.startNotificationService(nmObj);
	}
	/**
	 * The message goes to NotifitionService as a Serializable extra under "game_message".
	 * openService records that the service was started.
	 */
	public void startNotificationService(NotificationMessage message) {
		Intent intent = new Intent();
		intent.setClass(this, NotifitionService.class);
		Bundle mBundle = new Bundle(); // 创建Bundle对象
		mBundle.putSerializable("game_message", message); // 装入结构对象（实体需要实现序列接口）
		intent.putExtras(mBundle); // 将信息传递给Service
		System.out.println("Game Android startService");
		openService = true;
		cocos2dxActivity.startService(intent); // 启动后台Service
	}
	public static void removeNotification() {
		System.out.println("removeNotification	removeNotification	removeNotification");
		// Does something only if this process started the service. The service's message list and
		// its shown notifications are cleared as well.
		if (openService) {
			cocos2dxActivity.stopService(new Intent(cocos2dxActivity, NotifitionService.class));
			NotifitionService.mMessageList.clear();
			if (NotifitionService.pushNotifaction) {
				NotifitionService.manager.cancelAll();
			}
			NotifitionService.pushNotifaction = false;
		}
	}
	
	private File file;
	/**
	 * Runs on a new thread: a GET with a 5-second connect timeout, copied in 1024-byte chunks to
	 * external storage under the URL's last path segment, then handed to installApk.
	 */
	private void downFile(final String httpUrl) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url;
				try {
					url = new URL(httpUrl);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					int code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						// 获取文件流
						InputStream inputStream = connection.getInputStream();
						if (inputStream != null) {
							// 将文件流转成文件
							file = getFile(httpUrl);
							FileOutputStream fileOutputStream = new FileOutputStream(
									file);
							byte[] buffer = new byte[1024];
							int length = 0;
							while ((length = inputStream.read(buffer)) != -1) {
								fileOutputStream.write(buffer, 0, length);
								System.out.println("----------下载" + length);
							}
							fileOutputStream.close();
							fileOutputStream.flush();
						}
						inputStream.close();
					}
					System.out.println("已经下载完成");
					installApk(file);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	
	/** 安装下载 **/

	private void installApk(File file) {

		// Asks the system package installer to open the file through its APK MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 执行动作

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 执行的数据类型

		startActivity(intent);

	}

	/** 打开下载 **/
	private void openApk(Context context, String httpUrl) {

		// Reads the downloaded archive at external storage plus the URL's last segment and
		// launches its main activity. It does nothing if the archive can't be parsed.
		PackageManager pm = context.getPackageManager();
		// 读取安装包信息

		PackageInfo packageInfo = pm.getPackageArchiveInfo(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ getFilePath(httpUrl), PackageManager.GET_ACTIVITIES);

		if (packageInfo != null) {

			Intent intent = pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);

			startActivity(intent);

		}

	}

	private File getFile(String url) {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile(), getFilePath(url));
		return file;
	}

	private String getFilePath(String url) {
		return url.substring(url.lastIndexOf("/"), url.length());
	}

	/**
	 * The dialog offers only a confirm button. Confirming opens apkUrl in a viewer, shuts down the
	 * SDK and the native game, and ends the process.
	 */
	private void upDateMessageTips(final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = builder
				.setTitle("更新提示")
				.setMessage("有新版本哟，该更新了呢～！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(apkUrl);
						intent.setData(content_url);
						startActivity(intent);
						//确定按钮事件
						GameCombSDK.getInstance().onDestroy();
						gameSionOut();
						System.exit(0);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consumes the first back-key press, so back can't dismiss the dialog.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							return true;
						}
						return false;
					}
				}).show();
		// Set after show, so later gameFirstLanding calls skip login.
		isGameUpdate = true;
	}
	
/**
 * Exit prompt shown after a failed login with status 1.
 */
public void ConfirmExit() {
		
		AlertDialog.Builder ad=new AlertDialog.Builder(this);        
		ad.setTitle("退出");        
		ad.setMessage("是否退出游戏?");        
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() { //退出按钮       
			@Override        
			public void onClick(DialogInterface dialog, int i) {            
				
				 // On FROYO and later: go to the home screen, shut down the SDK and the native
				 // game, then exit the process. Older versions use restartPackage.
				 int sdk_Version = Build.VERSION.SDK_INT;
	             if (sdk_Version >= Build.VERSION_CODES.FROYO) {
	                 Intent startMain = new Intent(Intent.ACTION_MAIN);
	                 startMain.addCategory(Intent.CATEGORY_HOME);
	                 startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                 startActivity(startMain);
	                 GameCombSDK.getInstance().onDestroy();
					 gameSionOut();
	                 System.exit(0);
	             } else if (sdk_Version < Build.VERSION_CODES.FROYO) {
	            	 ActivityManager activityMgr = (ActivityManager) GCActivity.this.getSystemService(ACTIVITY_SERVICE);
	            	 	activityMgr.restartPackage(getPackageName());
	             }
			}    
		});       
		ad.setNegativeButton("否",new DialogInterface.OnClickListener() {//取消按钮，重新登录        
			@Override        
			public void onClick(DialogInterface dialog, int i) {
				// Choosing "no" retries the login through gameFirstLanding, which is skipped if an
				// update prompt was shown.
				gameFirstLanding(0);
				}        
		});        
		ad.show();                //显示对话框    
		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("===============A%%%%%^^&&&**===onPause");
		// The SDK and TalkingData get each pause, matching onResume.
		GameCombSDK.getInstance().onPause();
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameCombSDK.getInstance().onResume();
		System.out.println("===============A%%%%%^^&&&**===onResume");
		
		// Re-registers the TalkingData account from the stored userId; before any login this is
		// the empty string.
		tdgAAccount = TDGAAccount.setAccount(gameAccount);
		TalkingDataGA.onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
