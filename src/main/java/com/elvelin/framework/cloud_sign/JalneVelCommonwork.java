/*
 * Coordinates the cloud-signature flows: it checks whether the signer ID from
 * JalneVelApi.getMsspId is among the locally known users, then either logs that user in or
 * recovers the signer by a certificate lookup, which outside management mode needs face
 * verification first. It also makes sure role 6 has accepted the registration and risk protocols,
 * and it downloads and opens PDFs. Each step is an asynchronous JalneVelApi or agent call, and its
 * ActivityTask or callback starts the next step, so control moves through nested callbacks rather
 * than return values. The static currentMsspID carries the chosen signer ID between these flows
 * and the activities that sign or manage. Acp permission requests guard the PDF download paths,
 * and requireSignPermissions offers the same for phone state and camera.
 */
package com.elvelin.framework.cloud_sign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.async.ActivityTask;
import app.async.WeakRunnable;
import app.jalnevel.JalneVelApi;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelAgentFactory;
import app.jalnevel.agent.ResultWithData;
import app.download.DownloadCallback;
import app.download.DownloadHelper;
import app.util.RoleAddressHelper;
import app.util.ToastUtil;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelFaceResData;
import com.elvelin.framework.cloud_sign.Bean.JalneVelGetEpInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRegProtocalRes;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.util.SystemUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.shifeng.vip.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class JalneVelCommonwork {
	/**
	 * This is shared mutable state. loginUser, selectUserAndProceed and JalneVelDataActivity
	 * write it, and checkProtocol and signing read it, so the last writer wins.
	 */
	public static String currentMsspID;

	/**
	 * Supplied by the caller to give the known users, the host activity for loading tasks, and
	 * where the results of login and signer recovery go.
	 */
	public interface JalneVelCallback {
		/**
		 * Keyed by msspID, and only the keys are consulted here; a null or empty map sends the
		 * caller to signer recovery.
		 */
		HashMap<String, String> getUserList();
		SuperActivity getSuperActivity();
		void onLogin(String msspID, String signData);

		/**
		 * Called by findbackSigner when the certificate lookup reports a personal signer;
		 * findbackEnterprise is its counterpart for enterprise certificates.
		 */
		void findbackUser(String userName, String userID, String idType);
		void findbackEnterprise(String userName, String userID, String orgName);
		void findbackEnterpriseBySignet();
	}

	/**
	 * 检查用户是否已经登录
	 */
	public static void checkUserLogin(String msspID, JalneVelCallback callback, boolean isManagement) {
		// An empty ID ends the check with no callback at all, so the caller gets neither a login
		// nor a recovery.
		if (TextUtils.isEmpty(msspID)) {
			return;
		}
		HashMap<String, String> userList = callback.getUserList();
		// No known users means the signer cannot be matched locally, so recovery starts; the same
		// happens below when the map lacks this ID.
		if (userList == null || userList.size() == 0) {
			findbackSigner(callback, isManagement);
			return;
		}
		if (userList.containsKey(msspID)) {
			loginUser(msspID, callback);
		} else {
			findbackSigner(callback, isManagement);
		}
	}

	public static void loginUser(final String msspID, final JalneVelCallback callback) {
		// Set before the request, so the ID stays current even if fetching the sign data fails.
		JalneVelCommonwork.currentMsspID = msspID;
		// The fetched sign data goes to onLogin together with the ID that was checked.
		JalneVelApi.getSignData(new ActivityTask<String>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {

			@Override
			public void onData(String signData) {
				callback.onLogin(msspID, signData);
			}
		});
	}

	public static void startFindback(JalneVelCallback callback, boolean isManagement) {
		findbackSigner(callback, isManagement);
	}

	/**
	 * 打开PDF
	 *
	 * @param activity activity
	 */
	public static void openPdf(Activity activity, String title, File file, int openWay, String orderNo, String contextID, int signType) {
		openPdfByMode(activity, title, file, openWay, orderNo, contextID, signType);
	}

	/**
	 * 请求电子签章相关权限
	 *
	 * @param act    context
	 * @param action 后续动作
	 */
	public static void requireSignPermissions(final Context act, final WeakRunnable action) {
		// The action runs only when both phone-state and camera permissions are granted; any
		// denial shows a toast listing the denied permissions and drops the action.
		Acp.getInstance(act).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA).build(), new AcpListener() {
			@Override
			public void onGranted() {
				action.run();
			}

			@Override
			public void onDenied(List<String> permissions) {
				ToastUtil.showMessage("应用需要" + permissions.toString() + "权限才能使用云签章");
			}
		});
	}

	/**
	 * 脸部识别
	 */
	public static void verifyFace(final ActivityTask<JalneVelFaceResData> task) {
		// Uses face-recognition type 1; callers needing another type use verifyFaceWithType.
		verifyFaceWithType(task, 1);
	}

	/**
	 * 脸部识别
	 */
	public static void verifyFaceWithType(final ActivityTask<JalneVelFaceResData> task, final int type) {
		// Two stages: the local agent captures face data under the caller's activity with no
		// loading text of its own, then JalneVelApi checks it with the given type and reports to
		// the caller's task, so the caller sees only the final result.
		runFaceVerify(new ActivityTask<String>(task.getActivity(), null) {

			@Override
			public void onData(String faceData) {
				JalneVelApi.checkFaceRecognition(faceData, type, task);
			}
		});
	}

	/**
	 * 检查是否需要管理页
	 *
	 * @param onEnd 签署完成后的回到, 如果null则会打开云签章管理
	 */
	public static void checkProtocol(final SuperActivity activity, final WeakRunnable<Activity> onEnd) {
		// This is a two-step acceptance. The registration protocol uses request code 0 and type 0,
		// then the risk book uses request code 1 and type 1. The request codes must match the ones
		// JalneVelDataActivity.onActivityResult checks. "openManagement" is true only when onEnd
		// is null.
		JalneVelApi.getRegisterProtocol(new ActivityTask<JalneVelRegProtocalRes.Data>(activity, activity.getString(R.string.loading)) {

			@Override
			public void onData(final JalneVelRegProtocalRes.Data protocolData) {
				// A false result means the registration protocol is not yet accepted, so the risk
				// book is not queried until that acceptance comes back.
				if (protocolData.result) {
					JalneVelApi.getRiskBookProtocol(new ActivityTask<JalneVelRegProtocalRes.Data>(getActivity(), getActivity().getString(R.string.loading)) {
						public void onData(JalneVelRegProtocalRes.Data data) {
							if (data.result) {
								if (onEnd == null) {
									// The management screen gets whichever ID was last stored in
									// currentMsspID.
									getActivity().startActivity(new Intent(getActivity(), ManageJalneVelActivity.class).putExtra("msspID", currentMsspID));
								} else {
									onEnd.run();
								}
							} else {
								getActivity().startActivityForResult(new Intent(getActivity(), JalneVelProtocalActivity.class).putExtra("url", data.contenturl).putExtra("type", 1).putExtra("openManagement", onEnd == null), 1);
							}
						}
					});
				} else {
					getActivity().startActivityForResult(new Intent(getActivity(), JalneVelProtocalActivity.class).putExtra("url", protocolData.contenturl).putExtra("type", 0).putExtra("openManagement", onEnd == null), 0);
				}
			}
		});
	}

	public static void chooseOpen(Activity activity, LoadingOwner loadingOwner, String title, String url) {
		// A null order number makes any in-app open use PdfActivity2, and sign type 0 is passed
		// through.
		requestChooseOpen(activity, loadingOwner, title, url, null, null, 0);
	}

	public static void requestChooseOpen(final Activity activity, final LoadingOwner loadingOwner, final String title, final String url, final String orderNo, final String contextID, final int signType) {
		// Storage permission is needed before the download, and the open-mode dialog appears only
		// after it is granted.
		Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
				new PdfOpenListener(activity, title, url, orderNo, contextID, signType, loadingOwner));
	}

	/**
	 * 清除登录状态
	 *
	 * @param onClear 清除完之后的回调
	 */
	public static void clearCertificate(final SuperActivity activity, final WeakRunnable<Activity> onClear) {
		// The role check decides which signer ID getMsspId returns; that ID's certificate is
		// cleared through the agent before onClear runs, and onClear may be null.
		JalneVelApi.getMsspId(RoleAddressHelper.hasRoleSixOrTwelve(), new ActivityTask<String>(activity, activity.getString(R.string.loading)) {

			@Override
			public void onData(String msspId) {
				JalneVelAgentFactory.createAgent(activity).clearCert(msspId);
				if (onClear != null) {
					onClear.run();
				}
			}
		});
	}

	public static void requestDownloadPdf(final Activity activity, final String title, final String url, final int openWay, final String orderNo, final String contextID, final int signType, final DownloadCallback downloadCallback) {
		// Unlike requestChooseOpen, no mode dialog appears; the caller fixes openWay.
		Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
			@Override
			public void onGranted() {
				downloadPdfAndOpen(activity, title, url, openWay, orderNo, contextID, signType, downloadCallback);
			}

			@Override
			public void onDenied(List<String> permissions) {
				ToastUtil.showMessage("应用需要" + permissions.toString() + "权限才能使用此功能");
			}
		});
	}

	/**
	 * 启动本地下载
	 *
	 * @param url      文件地址
	 * @param filePath 存放路径
	 */
	public static void downloadFile(String url, File filePath, DownloadCallback downloadCallback) {
		DownloadHelper.download(url, filePath, downloadCallback);
	}

	public static void findbackSigner(final JalneVelCallback callback, boolean isManagement) {
		// Management mode looks up the certificate straight away; otherwise the signer must first
		// pass face verification.
		if (isManagement) {
			JalneVelApi.getClientCertificate(new ActivityTask<JalneVelGetEpInfoRes.Data>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {
				public void onData(JalneVelGetEpInfoRes.Data data) {
					// A result that is neither enterprise nor personal triggers no callback.
					if (data.isEnterprise()) {
						callback.findbackEnterprise(data.name, data.idCardNumber, data.enterpriseorg);
					} else if (data.isPersonal()) {
						callback.findbackUser(data.name, data.idCardNumber, data.IDType);
					}
				}
			});
		} else {
			verifyFace(new ActivityTask<JalneVelFaceResData>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {

				@Override
				public void onData(JalneVelFaceResData faceData) {
					// A failed face result ends the flow here; only a passing result leads to the
					// certificate lookup.
					if (faceData.result) {
						JalneVelApi.getClientCertificate(new ActivityTask<JalneVelGetEpInfoRes.Data>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {
							public void onData(JalneVelGetEpInfoRes.Data data) {
								if (data.isEnterprise()) {
									callback.findbackEnterprise(data.name, data.idCardNumber, data.enterpriseorg);
								} else if (data.isPersonal()) {
									callback.findbackUser(data.name, data.idCardNumber, data.IDType);
								}
							}
						});
					}
				}
			});
		}
	}

	public static void runFaceVerify(final ActivityTask<String> task) {
		// Without a live activity the agent cannot be created, so the task gets neither success
		// nor failure.
		if (task.getActivity() == null) {
			return;
		}
		JalneVelAgentFactory.createAgent(task.getActivity()).face(new IJalneVelAgent.Callback() {
			@Override
			public void onResult(BasicSignResult result) {
				// The cast requires the agent's face callback to deliver a ResultWithData<String>.
				final ResultWithData<String> resultWithData = (ResultWithData<String>) result;
				if (resultWithData.isSuccess()) {
					String data = resultWithData.data;
					// A successful result with empty data reaches neither onSuccess nor onFail, so
					// the chain ends there.
					if (!TextUtils.isEmpty(data)) {
						task.onSuccess(data);
					}
				} else {
					String errMsg = resultWithData.errMsg;
					task.onFail(errMsg);
				}
			}
		});
	}

	public static void fetchUserAndCheck(final boolean isManagement, final JalneVelCallback callback) {
		// isManagement only chooses which ID getMsspId fetches; checkUserLogin is called with
		// false, so a missing user is recovered through face verification.
		JalneVelApi.getMsspId(isManagement, new ActivityTask<String>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {

			@Override
			public void onData(final String msspID) {
				checkUserLogin(msspID, callback, false);
			}
		});
	}

	public static void selectUserAndProceed(final JalneVelCallback callback, final WeakRunnable<Activity> onEnd) {
		JalneVelApi.getMsspId(RoleAddressHelper.hasRoleSixOrTwelve(), new ActivityTask<String>(callback.getSuperActivity(), callback.getSuperActivity().getString(R.string.loading)) {

			@Override
			public void onData(String msspId) {
				// There is no empty-ID check here; an ID that is not a key of the map starts
				// face-verified recovery.
				HashMap<String, String> userList = callback.getUserList();
				if (userList == null || userList.size() == 0) {
					startFindback(callback, false);
				} else {

					if (!userList.containsKey(msspId)) {
						startFindback(callback, false);
					} else {
						// The ID is stored only for a known user, before any protocol or signing
						// step reads it.
						currentMsspID = msspId;
						// Only role 6 must accept the protocols before onEnd runs; every other
						// role goes on directly.
						if ("6".equals(RoleAddressHelper.getRoleId())) {
							checkProtocol(callback.getSuperActivity(), onEnd);
						} else {
							onEnd.run();
						}
					}
				}
			}
		});
	}

	public static void downloadPdfAndOpen(final Activity activity, final String title, final String url, final int openWay, final String orderNo, final String contextID, final int signType, final DownloadCallback callback) {
		// The download can outlive the activity, so finishing it opens the PDF only if the
		// activity is still referenced.
		final WeakReference<Activity> activityRef = new WeakReference<>(activity);
		try {
			File cacheDir = activity.getCacheDir();
			// The cache name is the MD5 of the URL, so one URL maps to one file: a second request
			// for the same URL finds the file and opens it without downloading, and the caller's
			// callback is not called in that case.
			final String md5Code = SystemUtil.md5(url);
			final File file = new File(cacheDir, md5Code + ".pdf");
			if (file.exists()) {
				openPdfByMode(activityRef.get(), title, file, openWay, orderNo, contextID, signType);
				return;
			}
			downloadFile(url, file, new DownloadCallback() {
				@Override
				public void onStart() {
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onProgress(int progress, long totalLength) {
					if (callback != null) {
						callback.onProgress(progress, totalLength);
					}
				}

				@Override
				public void onSuccess() {
					// The caller's callback is told first, then the file opens; a null callback
					// only skips the notifications.
					if (callback != null) {
						callback.onSuccess();
					}
					if (activityRef.get() != null) {
						openPdf(activityRef.get(), title, file, openWay, orderNo, contextID, signType);
					}
				}

				@Override
				public void onFail() {
					if (callback != null) {
						callback.onFail();
					}
				}

				@Override
				public void onCancel() {
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		} catch (Exception ex) {
			// Any exception while preparing the file or starting the download is only printed, and
			// no callback is told.
			ex.printStackTrace();
		}
	}

	public static void openPdfByMode(Activity activity, String title, File file, int openWay, String orderNo, String contextID, int signType) {
		// openWay 0 and 10 open the in-app viewer, and 10 also finishes the calling activity; 1
		// only shows the file path; any other value hands the file to an external app.
		if (openWay == 0 || openWay == 10) {
			Class to;
			// A null order number selects PdfActivity2, and any other value selects
			// JalneVelPdfActivity; both get the same extras.
			if (orderNo == null) {
				to = PdfActivity2.class;
			} else {
				to = JalneVelPdfActivity.class;
			}
			// The contextID argument travels as "signSubType". The "contextID" extra carries
			// JalneVelPdfActivity.getContextInt instead.
			activity.startActivity(new Intent(activity, to).putExtra("data", file.getAbsolutePath())
					.putExtra("title", title)
					.putExtra("orderNo", orderNo)
					.putExtra("signSubType", contextID)
					.putExtra("contextID", JalneVelPdfActivity.getContextInt(activity))
					.putExtra("signType", signType));
			if (openWay == 10) {
				activity.finish();
			}
		} else if (openWay == 1) {
			new AlertDialog.Builder(activity)
					.setTitle("授权函件PDF路径")
					.setMessage(file.getAbsolutePath())
					.setPositiveButton(R.string.confirm, null)
					.show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			String type = "application/pdf";
			// An external app cannot be given a plain file URI, so the file is shared through the
			// FileProvider whose authority is the package name plus ".fileprovider", with read
			// permission granted on the intent.
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(uri, type);
			PackageManager packageManager = activity.getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
			// One matching app is launched directly, several get a chooser, and none leads to a
			// toast.
			if (resolveInfos != null && resolveInfos.size() != 0) {
				if (resolveInfos.size() == 1) {
					activity.startActivity(intent);
				} else {
					//多个选择
					activity.startActivity(Intent.createChooser(intent, "选择阅读PDF的APP"));
				}
			} else {
				ToastUtil.showMessage("没有找到可以阅读PDF的APP");
			}
		}
	}
}
