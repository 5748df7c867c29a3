/*
 * Builds the per-device protocol objects the library needs, choosing the concrete class by
 * comparing the device's protocol type string, case-insensitively, against ProtocolType names.
 * createHandler picks the packet handler, and createDeviceSession and createDataSession pick two
 * kinds of session; a type that matches no branch gets a generic or default class. createUpgrader
 * looks at the upgrade file instead: UpgradeRules chooses between a direct file upgrade and a
 * model-based one, the file name is parsed for the update and check models, and the device's
 * current status in DeviceDataManager picks the queue or adds a five-second wait. One shared
 * instance is reached through getInstance.
 */
package com.calrovia.ble.protocol;

import android.annotation.SuppressLint;
import android.content.Context;

import com.calrovia.ble.core.log.BaseLibraryHandler;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.dispatch.DeviceDataManager;
import com.calrovia.ble.protocol.handler.A5ProtocolHandler;
import com.calrovia.ble.protocol.handler.A6ProtocolHandler;
import com.calrovia.ble.protocol.handler.BaseProtocolHandler;
import com.calrovia.ble.protocol.handler.DataListener;
import com.calrovia.ble.protocol.handler.GenericProtocolHandler;
import com.calrovia.ble.protocol.handler.WechatProtocolHandler;
import com.calrovia.ble.protocol2.SyncProtocolQueues;
import com.calrovia.ble.protocol.session.DeviceSession;
import com.calrovia.ble.protocol.session.device.A6DeviceSession;
import com.calrovia.ble.protocol.session.device.GenericDeviceSession;
import com.calrovia.ble.protocol.session.device.PedometerDeviceSession;
import com.calrovia.ble.protocol.session.device.StandardDeviceSession;
import com.calrovia.ble.protocol.session.device.WechatGlucoseSession;
import com.calrovia.ble.protocol.session.device.WechatScaleSession;
import com.calrovia.ble.protocol.session.upgrade.FileUpgradeSession;
import com.calrovia.ble.protocol.session.upgrade.ModelUpgradeSession;
import com.calrovia.ble.upgrade.UpgradeManager;
import com.calrovia.ble.connection.workflow.PairingConnection;
import com.calrovia.ble.connection.workflow.PairingSession;
import com.calrovia.ble.connection.workflow.PedometerSession;
import com.calrovia.ble.util.MessageTypeParser;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ProtocolType;

import java.io.File;
import java.util.Queue;

@SuppressLint("DefaultLocale")
public final class DeviceProtocolFactory extends BaseLibraryHandler {
    /**
     * Public and non-final, so code outside this class can reassign it; getInstance only fills it
     * when it is null.
     */
    public static DeviceProtocolFactory instance;

    /**
     * Creates the single instance lazily on the first call; locking on the class object makes
     * concurrent first calls see the same instance.
     */
    public static DeviceProtocolFactory getInstance() {
        synchronized (DeviceProtocolFactory.class) {
            if (instance == null) {
                instance = new DeviceProtocolFactory();
            }
            return instance;
        }
    }

    /**
     * Only the protocol type and MAC address are read from the device info, apart from the WeChat
     * branch. A null protocol type matches no branch, because equalsIgnoreCase returns false for a
     * null argument, so it yields a GenericProtocolHandler.
     */
    public BaseProtocolHandler createHandler(final LsDeviceInfo p, final DataListener ds) {
        final String bleType = p.getProtocolType();
        if (ProtocolType.A5.toString().equalsIgnoreCase(bleType)) {
            return new A5ProtocolHandler(p.getMacAddress(), ds);
        } else if (ProtocolType.A6.toString().equalsIgnoreCase(bleType)) {
            return new A6ProtocolHandler(p.getMacAddress(), ds);
        } else if (ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(bleType)
                || ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(bleType)
                || ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(bleType)
                || ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(bleType)
                || ProtocolType.WECHAT.toString().equalsIgnoreCase(bleType)) {
            // All five WeChat variants, including the plain WECHAT type, share this one handler
            // class, which is given the full device info rather than just the MAC address.
            return new WechatProtocolHandler(p, ds);
        } else {
            return new GenericProtocolHandler(p.getMacAddress(), ds);
        }
    }

    /**
     * The mapping differs from createHandler: A5 and the two WeChat pedometer types share a
     * pedometer session, STANDARD has its own branch, and the plain WECHAT type falls through to
     * GenericDeviceSession.
     */
    public DeviceSession createDeviceSession(final Context ct, final LsDeviceInfo ld) {
        synchronized (this) {
            final String bleType = ld.getProtocolType();
            if (ProtocolType.A5.toString().equalsIgnoreCase(bleType)
                    || ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(bleType)
                    || ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(bleType)) {
                return new PedometerDeviceSession(ld.getMacAddress(), ld, ct);
            } else if (ProtocolType.A6.toString().equalsIgnoreCase(bleType)) {
                return new A6DeviceSession(ld.getMacAddress(), ld, ct);
            } else if (ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(bleType)) {
                return new WechatScaleSession(ld.getMacAddress(), ld, ct);
            } else if (ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(bleType)) {
                return new WechatGlucoseSession(ld.getMacAddress(), ld, ct);
            } else if (ProtocolType.STANDARD.toString().equalsIgnoreCase(bleType)) {
                return new StandardDeviceSession(ld.getMacAddress(), ld, ct);
            } else {
                return new GenericDeviceSession(ld.getMacAddress(), ld, ct);
            }
        }
    }

    // 创建设备升级连接
    public DeviceSession createUpgrader(Context activity, String macAddr, File upgradeFile) {
        // The upper-cased name is used only for model parsing and log text; every session built
        // below receives the original File object.
        final String updateFileName = upgradeFile.getName().toUpperCase();
        // Direct-upgrade files skip name parsing altogether and always become a
        // FileUpgradeSession.
        if (UpgradeRules.getInstance().isDirectUpgradeFile(upgradeFile)) {
            final String logInfo = "upgrade file name=" + updateFileName;
            this.printLog(this.buildInfoLog(macAddr, logInfo, MessageLevel.Upgrade_Message, null, true));
            // 判断升级状态
            final DeviceSession ds = DeviceDataManager.getInstance().getDeviceSession(macAddr);
            Queue queue = null;
            // A device with no known session, or one whose session is not already upgrading, takes
            // the idle queue. Only a device that is mid-upgrade, for example on a second request
            // while its status is UPGRADING, is placed on the busy queue.
            if (ds == null || ds.getUpgradeStatus() != DeviceUpgradeStatus.UPGRADING) {
                queue = SyncProtocolQueues.getIdleUpgradeQueue();
            } else {
                queue = SyncProtocolQueues.getBusyUpgradeQueue();
            }
            return new FileUpgradeSession(activity, macAddr, queue, upgradeFile);
        } else {
            // Both models are read from the upper-cased file name. A type of 0 or a null check
            // code marks the name as unparseable, and the method then logs a warning and returns
            // null, so callers must handle a null session.
            int protocolMessageType = MessageTypeParser.parseUpdateModel(updateFileName);
            String deviceSelfCheckCode = MessageTypeParser.parseCheckModel(updateFileName);
            if (protocolMessageType == 0 || deviceSelfCheckCode == null) {
                String upgradeErrorLog = "faield to send upgrade request,update model (" + protocolMessageType + ") or check model("
                        + deviceSelfCheckCode + ") is invalid...";
                this.printLog(this.buildWarningLog(macAddr, upgradeErrorLog, MessageLevel.Upgrade_Message, null, false));
                return null;
            } else {
                // 根据校验型号选择升级方式
                if (UpgradeRules.getInstance().isModelUpgrade(deviceSelfCheckCode)) {
                    // 若该设备正在升级，先等待5秒
                    final DeviceSession ds = DeviceDataManager.getInstance().getDeviceSession(macAddr);
                    // Blocks the calling thread for five seconds if this device is already
                    // upgrading. The result of the wait is ignored, so an interrupted wait still
                    // goes on to create the session.
                    if (ds != null && ds.getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING) {
                        String checkLogMessage = "delay 5s from upgrade worker...";
                        this.printLog(this.buildWarningLog(macAddr, checkLogMessage, MessageLevel.Upgrade_Message, null, true));
                        this.waitFiveSeconds();
                    }
                    // 升级
                    String upgradeLog = "upgrade file name=" + updateFileName + "; update model=" + protocolMessageType
                            + "; check model=" + deviceSelfCheckCode;
                    this.printLog(this.buildInfoLog(macAddr, upgradeLog, MessageLevel.Upgrade_Message, null, true));
                    // Model upgrades use the dedicated model-upgrade queue, and both parsed models
                    // are set on the session before it is returned.
                    final ModelUpgradeSession upgradeQueue = new ModelUpgradeSession(activity, macAddr,
                            SyncProtocolQueues.getModelUpgradeQueue(), upgradeFile);
                    upgradeQueue.setUpgradeModels(protocolMessageType, deviceSelfCheckCode);
                    return upgradeQueue;
                } else {
                    String upgradeLog = "upgrade process >> update model=" + protocolMessageType + "; check model="
                            + deviceSelfCheckCode + " ; file name=" + updateFileName;
                    this.printLog(this.buildInfoLog(macAddr, upgradeLog, MessageLevel.Upgrade_Message, null, true));
                    // Files that are neither direct nor model upgrades go to UpgradeManager on the
                    // transfer queue, set up with the same two parsed models; this path makes no
                    // busy-device check.
                    final Queue packetQueue = SyncProtocolQueues.getTransferQueue();
                    final UpgradeManager base = new UpgradeManager(activity, macAddr, packetQueue, upgradeFile);
                    base.setUpgradeModels(protocolMessageType, deviceSelfCheckCode);
                    return base;
                }
            }
        }
    }

    /***
     * 根据协议类型创建设备连接
     **/
    public DeviceSession createDataSession(final Context ct, final LsDeviceInfo ld) {
        // A5 devices get a pedometer session, A6 devices get a pairing connection, and every other
        // type, null included, gets a pairing session.
        if (ProtocolType.A5.toString().equalsIgnoreCase(ld.getProtocolType())) {
            return new PedometerSession(ld.getMacAddress(), ld, ct);
        } else if (ProtocolType.A6.toString().equalsIgnoreCase(ld.getProtocolType())) {
            return new PairingConnection(ld.getMacAddress(), ld, ct);
        } else {
            return new PairingSession(ld.getMacAddress(), ld, ct);
        }
    }

    /**
     * Sleeps the current thread for 5000 ms and returns true; if interrupted, it logs a warning
     * with no MAC address and returns false instead of throwing.
     */
    public final boolean waitFiveSeconds() {
        try {
            Thread.sleep(5000);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            final String errorMessage = "delay upgrading,has exception.....";
            this.printLog(this.buildWarningLog(null, errorMessage, MessageLevel.Program_Exception, null, true));
            return false;
        }
    }

}
