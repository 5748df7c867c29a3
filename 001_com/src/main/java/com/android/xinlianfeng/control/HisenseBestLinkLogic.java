/*
 * Configures a Wi-Fi module from a background thread. The thread opens a UDP server on port 10000
 * and, except in the SoftAP variant, starts BestLink broadcasting of the router SSID and password.
 * It then polls the UDP client list every 5 seconds until it finds exactly one newly announced
 * module. The module's IP and an ID cut from the ssid field of its announcement go into static
 * fields, and configCdn connects to that IP on TCP port 8888, reads the version with AT+XMV and
 * sets the server with AT+XMRS. Outcomes go out through SuningBestLinkConfig's log, error and
 * success calls, and Close ends the running thread through the shared stop flag and an interrupt.
 */
package com.android.xinlianfeng.control;

import android.content.Context;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.sockets.BlUDPServer;
import com.android.xinlianfeng.sockets.BlsocketClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 此类用于进行海信模组的配置
 *
 */
class HisenseBestLinkLogic {
    /**
     * Stored only by the first getInstance call; later contexts passed to getInstance are ignored.
     */
    private static Context mContext = null;

    /**
     * Written by the discovery loop of each config method: the 21 characters taken from the ssid
     * field of the module's UDP announcement.
     */
    private static String moduleSsid = "";
    /**
     * Characters 9 through 20 of moduleSsid (12 characters), reported to SendSuccessMessage and
     * the log.
     */
    private static String moduleMac = "";
    /**
     * Key of the discovered UDP client; configCdn connects to it, so a discovery pass must set it
     * before configCdn runs.
     */
    private static String moduleIp = "";
    /**
     * Holds only the most recently started worker, since each config method replaces it; Close
     * interrupts just that one.
     */
    private static Thread getmoduleinfo = null;
    private static HisenseBestLinkLogic instance = null;
    /**
     * Cleared before each configCdn call and filled from the AT+XMV reply, then passed to
     * SendSuccessMessage.
     */
    private String module_version = "";
    private BlUDPServer udpServer = null;

    /**
     * Shared between Close and the worker loop. Each worker resets it to false when it starts, and
     * the loop checks it once per 5-second pass.
     */
    private boolean stop = false;

    /**
     * Lazy singleton with no synchronization; the context is captured only when the instance is
     * first created.
     */
    public static HisenseBestLinkLogic getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new HisenseBestLinkLogic();
        }
        return instance;
    }


    /**
     * Setting stop ends the polling loop at its next check. The interrupt also cuts short a
     * current sleep: during the initial 6.5 s wait it reports error -1, and during a poll sleep it
     * breaks the loop at once.
     */
    public void Close() {
        stop = true;
        if (getmoduleinfo != null) {
            getmoduleinfo.interrupt();
        }
    }

    /**
     * Closes any existing server first, so repeated calls, including the ones from the polling
     * loop's exception handler, never leave two servers bound to port 10000.
     */
    public void StartUDPServer() throws IOException {
        if (udpServer != null) {
            udpServer.Close();
            udpServer = null;
        }
        udpServer = new BlUDPServer(10000);
    }

    /**
     * Leaves udpServer null, so code calling getClientList afterwards without a restart would
     * throw.
     */
    public void StopUDPServer() throws IOException {
        if (udpServer != null) {
            udpServer.Close();
            udpServer = null;
        }
    }

    /**
     * 绑定cdn
     *
     * @param ap_ssid        模组被配置的wifi名称
     * @param ap_password    模组被配置的wifi密码
     * @param server_address 云端绑定的IP地址
     * @param server_port    云端绑定的端口号
     * @return 配置成功返回true
     * @throws InterruptedException 等待模组应答时被中断
     */
    public boolean configCdn(String ap_ssid, String ap_password,
                             String server_address, int server_port) throws InterruptedException {
        BlsocketClient socket = null;
        try {

            // moduleIp must already hold the discovered module's address; no check is made here.
            SuningBestLinkConfig.SendLog("Connect Socket:" + moduleIp + "\n");
            socket = new BlsocketClient(moduleIp, 8888);
            // Reads block for at most 5 seconds.
            socket.setTimeOut(5*1000);
            socket.WriteLine("AT+XMV");
            // Waits half a second so the module can answer before the first read.
            Thread.sleep(500);

            // One empty read is retried once. If both reads are empty, nothing is sent and the
            // method returns false.
            String receive = socket.ReadLine();
            if (receive.length() == 0) {
                receive = socket.ReadLine();
            }
            if (receive.length() > 0) {
                if (receive.trim().contains("+XMV")) {
                    // The reply is reduced to its last field. For example, "+XMV:abc,V1.2.3"
                    // becomes "abc,V1.2.3" after the colon, then "V1.2.3" after the last comma,
                    // then "1.2.3" once v and V are removed.
                    int place = receive.trim().indexOf(":");
                    receive = receive.trim().substring(place + 1);
                    int indexof = receive.lastIndexOf(",");
                    if (indexof != -1){
                        receive = receive.substring(indexof +1);
                    }
                    receive = receive.replace("v","").replace("V","");
                    // A module reporting exactly version 3.6.5 is treated as a failure and gets no
                    // server address.
                    if ("3.6.5".equals(receive)) {
                        return false;
                    }
                }

                // A reply without +XMV is not parsed and is stored whole as the version.
                SuningBestLinkConfig.SendLog("Get Module Version:" + receive
                                + "\n");
                module_version = receive;
                SuningBestLinkConfig.SendLog("Config Server Address:"
                                + server_address + ":" + server_port + "\n");
                // Sends the cloud address and port in the form AT+XMRS=address,port; ap_ssid and
                // ap_password are not sent by this method.
                socket.WriteLine("AT+XMRS=" + server_address
                        + "," + server_port);
                Thread.sleep(500);

                // Same single retry on an empty read as for the version reply.
                String saReturn = socket.ReadLine();
                if (saReturn.length() == 0) {
                    saReturn = socket.ReadLine();
                }

                SuningBestLinkConfig.SendLog("SA Return:"
                        + saReturn + "\n");
                // Counts as success only when SUCCEED occurs after at least one leading character;
                // a reply starting with SUCCEED gives index 0 and fails.
                if (saReturn.indexOf("SUCCEED") > 0) {
                    boolean isTest = false;
                    if (isTest) {
                        SuningBestLinkConfig.SendLog("Module Reset, only for test. \n");
                        socket.WriteLine("AT+XMCLS");
                        socket.WriteLine("AT+XMCLS");
                    } else {
                        // The connect command is written twice and no reply is read before
                        // returning true.
                        SuningBestLinkConfig.SendLog("Connect Server:"
                                + server_address + "\n");
                        socket.WriteLine("AT+XMCR");
                        socket.WriteLine("AT+XMCR");
                    }
                    return true;
                }

            }
        } catch (IOException e) {
            // An IOException, such as a refused connection or a read timeout, ends in the false
            // return below, so the caller's loop keeps polling.
            e.printStackTrace();

        } finally {
            // Runs on every exit path, including the early returns, so each attempt closes its TCP
            // connection.
            if (socket != null)
                socket.Close();
        }
        return false;
    }

    /**
     * 进行Bestlink模组的配网广播侦听
     *
     * @param module_id       模组厂家ID
     * @param ap_ssid         模组需要绑定的路由器名称
     * @param ap_password     模组需要绑定的路由器密码
     * @param server_address  模组需要绑定云端的IP地址
     * @param server_port     模组需要绑定云端的端口号
     *
     */
    public void configBestlinkMoudle(String module_id, String ap_ssid,
                                     String ap_password, String server_address, int server_port) {

        // The worker runs the whole discovery flow. It ends on timeout, on stop, on success, or
        // when more than one new module appears.
        getmoduleinfo = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears any stop left by an earlier run or by Close; a Close made before this
                // line runs has no effect.
                stop = false;

                HashMap<String, String> clientLists = null;
                try {
                    //开始UDP服务
                    StartUDPServer();
                    // Starts from an empty client list so only announcements made after this point
                    // are counted.
                    if(udpServer!=null)udpServer.CleanClient();
                    //等待硬件复位启动
                    try {
                        // Gives the module 6.5 seconds to restart before the baseline is taken.
                        Thread.sleep(6500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        stop = true;
                        SuningBestLinkConfig.SendLog("The Bestlink thread be cancled.\n");
                        SuningBestLinkConfig.SendErrorMessage(-1);
                        return;
                    }
                    //获取配网前已有的用户列表
                    clientLists = udpServer.getClientList();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    SuningBestLinkConfig.SendLog("UPD open fail:"+e1.getMessage());
                    SuningBestLinkConfig.SendErrorMessage(-1);
                    stop = true;
                    try {
                        StopUDPServer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }


                // Clients seen during the reset wait form the baseline. Only clients absent from
                // it count as the module being configured.
                HashMap<String, String> beforeuserlist = clientLists;

                // The 40-second limit is measured from here, after the reset wait, and includes
                // the time bestLinkConfig takes.
                long begintime = System.currentTimeMillis();

                // The list is cleared again so the polls only see announcements made after the
                // broadcast starts.
                if(udpServer!=null)udpServer.CleanClient();

                try {
                    // A failure here reports error -1 and ends the thread, but the UDP server
                    // stays open.
                    BestLink.bestLinkConfig(ap_ssid, ap_password);
                } catch (Exception e) {
                    e.printStackTrace();
                    SuningBestLinkConfig.SendLog("BestLink Start fail:"+e.getMessage());
                    SuningBestLinkConfig.SendErrorMessage(-1);
                    return;
                }

                while (true) {
                    // The check runs before each sleep. If each pass is quick, polls fall at about
                    // 5, 10, … 40 seconds, eight in all, and then error 0 is sent.
                    if (stop
                            || (System.currentTimeMillis() - begintime) >= 40 * 1000) {
                        if ((System.currentTimeMillis() - begintime) >= 40 * 1000) {
                            SuningBestLinkConfig.SendErrorMessage(0);
                        }

                        stop = true;

                        break;
                    }
                    try {
                        // Waits 5 seconds before each poll; an interrupt from Close breaks out
                        // without sending any error.
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        break;
                    }

                    try {
                        HashMap<String, String> userlist = udpServer
                                .getClientList();
                        HashMap<String, String> newclientLists = new HashMap<String, String>();

                        // With a null or empty baseline every current client counts as new.
                        // Otherwise only keys missing from the baseline are kept.
                        if (beforeuserlist != null
                                && beforeuserlist.size() > 0) {
                            Set<String> set = userlist.keySet();
                            for (String key : set) {
                                if (!beforeuserlist.containsKey(key)) {
                                    newclientLists.put(key, userlist.get(key));
                                }
                            }
                        } else {
                            newclientLists = userlist;
                        }

                        // Exactly one new client is taken as the module; none means keep polling.
                        if (newclientLists != null
                                && newclientLists.size() == 1) {
                            JSONObject tempdevice = new JSONObject();
                            Set<String> keys = newclientLists.keySet();
                            for (String key : keys) {
                                String value = newclientLists.get(key);

                                // The ID is the 21 characters after the last "ssid":". If the
                                // value is too short, substring throws, and the catch below
                                // restarts the UDP server.
                                int place = value.lastIndexOf("\"ssid\":\"") + 8;
                                String moduleid = value.substring(place,
                                        place + 21);
                                tempdevice.put("ssid", moduleid);
                                tempdevice.put("ip", key);

                            }
                            moduleSsid = tempdevice.getString("ssid");
                            // For a 21-character ID, characters 9 through 20 become moduleMac.
                            moduleMac = moduleSsid.substring(9, 21);
                            moduleIp = tempdevice.getString("ip");
                            SuningBestLinkConfig.SendLog("Get Model Info:"+moduleMac+":"+moduleIp+"\n");

                            // Cleared so a failed configCdn attempt cannot leave an earlier
                            // version for the success message.
                            module_version = "";

                            // Runs on this worker thread and can take several seconds (5-second
                            // read timeouts, half-second waits). A false result leaves the loop
                            // polling, so the same module is retried on the next pass.
                            boolean cdnreturn = configCdn(ap_ssid, ap_password,
                                    server_address, server_port);

                            // On success the loop breaks without setting stop or closing the UDP
                            // server.
                            if (cdnreturn) {
                                SuningBestLinkConfig.SendSuccessMessage(moduleMac,
                                        moduleIp, module_version);
                                break;
                            }

                        } else if (newclientLists.size() > 1) {
                            // Two or more new clients make the target ambiguous, so error 2 is
                            // sent and the thread ends.
                            SuningBestLinkConfig.SendErrorMessage(2);
                            break;
                        }
                    } catch (Exception e) {
                        SuningBestLinkConfig.SendLog("Exception:"+e.getMessage());
                        e.printStackTrace();
                        try {
                            // Any failure in the poll, for example a bad ssid value or a socket
                            // error, replaces the UDP server with a fresh one on port 10000 and
                            // lets the loop continue.
                            StartUDPServer();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }

        });

        getmoduleinfo.start();

    }

    /**
     * 进行内网样机的配网
     *
     * @param module_id       模组厂家ID
     * @param ap_ssid         模组需要绑定的路由器名称
     * @param ap_password     模组需要绑定的路由器密码
     * @param server_address  模组需要绑定云端的IP地址
     * @param server_port     模组需要绑定云端的端口号
     *
     */
    public void configIntranetMoudle(String module_id, String ap_ssid,
                                     String ap_password, String server_address, int server_port) {

        // Runs the same flow as configBestlinkMoudle: UDP server, 6.5 s reset wait, baseline,
        // BestLink broadcast, then 5-second polls for 40 seconds.
        getmoduleinfo = new Thread(new Runnable() {
            @Override
            public void run() {
                stop = false;

                HashMap<String, String> clientLists = null;
                try {
                    //开始UDP服务
                    StartUDPServer();
                    if(udpServer!=null)udpServer.CleanClient();
                    //等待硬件复位启动
                    try {
                        Thread.sleep(6500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        stop = true;
                        SuningBestLinkConfig.SendLog("The Bestlink thread be cancled.\n");
                        SuningBestLinkConfig.SendErrorMessage(-1);
                        return;
                    }
                    //获取配网前已有的用户列表
                    clientLists = udpServer.getClientList();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    SuningBestLinkConfig.SendLog("UPD open fail:"+e1.getMessage());
                    SuningBestLinkConfig.SendErrorMessage(-1);
                    stop = true;
                    try {
                        StopUDPServer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }


                // Baseline of clients seen before the broadcast; only clients missing from it are
                // treated as the module.
                HashMap<String, String> beforeuserlist = clientLists;

                long begintime = System.currentTimeMillis();

                if(udpServer!=null)udpServer.CleanClient();

                try {
                    BestLink.bestLinkConfig(ap_ssid, ap_password);
                } catch (Exception e) {
                    e.printStackTrace();
                    SuningBestLinkConfig.SendLog("BestLink Start fail:"+e.getMessage());
                    SuningBestLinkConfig.SendErrorMessage(-1);
                    return;
                }

                // Ends on stop or after 40 seconds from begintime; the timeout alone sends error
                // 0.
                while (true) {
                    if (stop
                            || (System.currentTimeMillis() - begintime) >= 40 * 1000) {
                        if ((System.currentTimeMillis() - begintime) >= 40 * 1000) {
                            SuningBestLinkConfig.SendErrorMessage(0);
                        }

                        stop = true;

                        break;
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        break;
                    }

                    try {
                        HashMap<String, String> userlist = udpServer
                                .getClientList();
                        HashMap<String, String> newclientLists = new HashMap<String, String>();

                        if (beforeuserlist != null
                                && beforeuserlist.size() > 0) {
                            Set<String> set = userlist.keySet();
                            for (String key : set) {
                                if (!beforeuserlist.containsKey(key)) {
                                    newclientLists.put(key, userlist.get(key));
                                }
                            }
                        } else {
                            newclientLists = userlist;
                        }

                        if (newclientLists != null
                                && newclientLists.size() == 1) {
                            JSONObject tempdevice = new JSONObject();
                            Set<String> keys = newclientLists.keySet();
                            for (String key : keys) {
                                String value = newclientLists.get(key);

                                // Same 21-character ID extraction as the BestLink flow; a short
                                // value throws into the catch, which restarts the UDP server.
                                int place = value.lastIndexOf("\"ssid\":\"") + 8;
                                String moduleid = value.substring(place,
                                        place + 21);
                                tempdevice.put("ssid", moduleid);
                                tempdevice.put("ip", key);

                            }
                            moduleSsid = tempdevice.getString("ssid");
                            moduleMac = moduleSsid.substring(9, 21);
                            moduleIp = tempdevice.getString("ip");
                            SuningBestLinkConfig.SendLog("Get Model Info:"+moduleMac+":"+moduleIp+"\n");

                            module_version = "";

                            // A false result keeps the loop polling, so the same new client is
                            // tried again after 5 seconds.
                            boolean cdnreturn = configCdn(ap_ssid, ap_password,
                                    server_address, server_port);

                            if (cdnreturn) {
                                SuningBestLinkConfig.SendSuccessMessage(moduleMac,
                                        moduleIp, module_version);
                                break;
                            }

                        } else if (newclientLists.size() > 1) {
                            SuningBestLinkConfig.SendErrorMessage(2);
                            break;
                        }
                    } catch (Exception e) {
                        SuningBestLinkConfig.SendLog("Exception:"+e.getMessage());
                        e.printStackTrace();
                        try {
                            StartUDPServer();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }

        });

        getmoduleinfo.start();

    }

    /**
     * 进行SoftAP方式的配网
     *
     * @param module_id       模组厂家ID
     * @param ap_ssid         模组需要绑定的路由器名称
     * @param ap_password     模组需要绑定的路由器密码
     * @param server_address  模组需要绑定云端的IP地址
     * @param server_port     模组需要绑定云端的端口号
     *
     */
    public void configSoftApMoudle(String module_id, String ap_ssid,
                                     String ap_password, String server_address, int server_port) {

        // Polls without a reset wait, baseline or BestLink broadcast: every client in the UDP list
        // counts.
        getmoduleinfo = new Thread(new Runnable() {
            @Override
            public void run() {
                stop = false;

                long begintime = System.currentTimeMillis();

                try {
                    // Closes the current server but leaves the field set. If udpServer is null,
                    // the first poll throws, and the catch below opens a fresh server on port
                    // 10000 for later polls.
                    if(udpServer!=null)udpServer.Close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                while (true) {

                    if (stop
                            || (System.currentTimeMillis() - begintime) >= 40 * 1000) {
                        if ((System.currentTimeMillis() - begintime) >= 40 * 1000) {
                            SuningBestLinkConfig.SendErrorMessage(0);
                        }

                        stop = true;

                        break;
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        break;
                    }

                    try {
                        HashMap<String, String> userlist = udpServer
                                .getClientList();
                        // With no baseline, any one client is taken as the module and more than
                        // one gives error 2.
                        HashMap<String, String> newclientLists = userlist;

                        if (newclientLists != null
                                && newclientLists.size() == 1) {
                            JSONObject tempdevice = new JSONObject();
                            Set<String> keys = newclientLists.keySet();
                            for (String key : keys) {
                                String value = newclientLists.get(key);

                                // Uses the same extraction as the other flows: 21 characters after
                                // the last "ssid":", with characters 9 through 20 as moduleMac.
                                int place = value.lastIndexOf("\"ssid\":\"") + 8;
                                String moduleid = value.substring(place,
                                        place + 21);
                                tempdevice.put("ssid", moduleid);
                                tempdevice.put("ip", key);

                            }
                            moduleSsid = tempdevice.getString("ssid");
                            moduleMac = moduleSsid.substring(9, 21);
                            moduleIp = tempdevice.getString("ip");
                            SuningBestLinkConfig.SendLog("Get Model Info:" + moduleMac + ":" + moduleIp + "\n");

                            module_version = "";

                            // A false result leaves the loop polling until success, stop or the
                            // 40-second limit.
                            boolean cdnreturn = configCdn(ap_ssid, ap_password,
                                    server_address, server_port);

                            if (cdnreturn) {
                                SuningBestLinkConfig.SendSuccessMessage(moduleMac,
                                        moduleIp, module_version);
                                break;
                            }

                        } else if (newclientLists.size() > 1) {
                            SuningBestLinkConfig.SendErrorMessage(2);
                            break;
                        }
                    } catch (Exception e) {
                        SuningBestLinkConfig.SendLog("Exception:" + e.getMessage());
                        e.printStackTrace();
                        try {
                            // Restarts the UDP server after any poll failure; the loop then
                            // continues with the next 5-second wait.
                            StartUDPServer();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }

        });

        getmoduleinfo.start();

    }


}
