/*
 * Static helpers over a flat PlayNode list that forms a tree through dwNodeId and dwParentNodeId.
 * GetDataFromServer fills a fresh list and then annotates it in a fixed order. First it counts
 * children, then GetChildrenRoute builds "###"-joined name paths, then GetLevel derives depth from
 * those paths. GetLevel therefore depends on routes already being set. The annotated list then
 * replaces the node list held by RviewApplicationUtils. Other helpers look up nodes, parents and
 * children by id with linear scans.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.Player.Source.TVideoFile;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class CommonData {

    public static final String ROUTE_SEPERATOR = "###";         // 路由分隔符

    /**
     * Shared mutable static state; nothing in this class writes it.
     */
    public static String VideoDeviceId;                     // 正在远程回放的deviceId

    public static TVideoFile VideoFile;                     // 录像文件结构

    /**
     * @param playerClient
     * @param root
     * @param info
     * @return boolean
     * @Title: AddDirectory
     * @Description: 未实现，始终返回 false
     */
    public static boolean AddDirectory(PlayerClient playerClient, TFileListNode root, String info) {
        boolean ret = false;
        return ret;
    }

    /**
     * @param playerClient
     * @param type
     * @param list
     * @return boolean
     * @Title: GetDevList
     * @Description: 未实现，始终返回 false
     */
    public static boolean GetDevList(PlayerClient playerClient, int type, List<PlayNode> list) {
        boolean ret = false;
        return ret;
    }

    /**
     * @param playerClient
     * @param old
     * @param newInfo
     * @return boolean
     * @Title: ModifyDeviceName
     * @Description: 未实现，始终返回 false
     */
    public static boolean ModifyDeviceName(PlayerClient playerClient, TFileListNode old, String newInfo) {
        boolean ret = false;
        return ret;
    }

    /**
     * @param list
     * @return List<PlayNode>
     * @Title: GetAllChildren
     * @Description: 获取所有既不是目录也不是DVR的节点
     */
    public static List<PlayNode> GetAllChildren(List<PlayNode> list) {
        // Leaves are nodes that are neither directories nor DVRs; the input list is not modified.
        List<PlayNode> temp = new ArrayList<PlayNode>();
        for (int index = 0; index < list.size(); ++index) {
            if ((!list.get(index).IsDirectory()) && (!list.get(index).IsDvr())) {
                temp.add(list.get(index));
            }
        }
        return temp;
    }

    /**
     * @param list
     * @return void
     * @Title: GetChildCountAndLanLon
     * @Description: 统计每个目录的直接子节点数
     */
    public static void GetChildCountAndLanLon(List<PlayNode> list) {
        int count = 0;
        for (int i = 0; i < list.size(); ++i) {
            String name = list.get(i).getName();
            // This only logs when the name contains the literal; it has no effect on the count.
            if (true == name.contains("组织")) {
                LogX.e("System", "找到");
            }
            // Only directories get a count, found by scanning the whole list (quadratic).
            // TextUtils.equals tolerates null ids.
            if (true == list.get(i).IsDirectory()) {
                count = 0;
                for (int j = 0; j < list.size(); ++j) {
                    if (TextUtils.equals(list.get(j).node.dwParentNodeId, list.get(i).node.dwNodeId)) {
                        count++;
                    }
                }
                list.get(i).setChildrenCount(count);
            }
        }
    }

    /**
     * @param list
     * @return void
     * @Title: GetChildrenRoute
     * @Description: 获取路由
     */
    public static void GetChildrenRoute(List<PlayNode> list) {
        // A single pass that reads the parent's route as already set, so parents must precede
        // their children in the list for routes to include the full ancestry. Example: root "A"
        // gets route "A", and its child "B" gets "A###B".
        for (int i = 0; i < list.size(); ++i) {
            // 获得节点
            PlayNode item = list.get(i);

            // 找到父亲
            PlayNode parent = GetParent(item.node.dwNodeId, list);

            if (null == parent) // 找不到父亲
            {
                item.setRoute(item.node.sNodeName);
            } else {
                item.setRoute(parent.getRoute() + ROUTE_SEPERATOR + item.node.sNodeName);
            }
        }
    }

    /**
     * Returns the node whose own dwNodeId equals currentNode, not that node's parent.
     */
    public static PlayNode GetCurrentParent(String currentNode, List<PlayNode> list) {
        PlayNode ret = null;
        for (int index = 0; index < list.size(); ++index) {
            if (list.get(index).node.dwNodeId.equals(currentNode)) {
                ret = list.get(index);
                break;
            }
        }
        return ret;
    }

    /**
     * Synchronized so that concurrent refreshes do not interleave the build and the replacement of
     * the shared list. The list is replaced whenever the preconditions hold, even if success is
     * false.
     */
    public static synchronized boolean GetDataFromServer(PlayerClient playerClient) {
        boolean success = false;
        if (playerClient != null && RviewApplicationUtils.getInstance().getNodeList() != null) {
            ArrayList<PlayNode> devList = new ArrayList<PlayNode>();
            success = GetDevList(playerClient, 0, devList);

            // 得到孩子
            GetChildCountAndLanLon(devList);


            // 路由
            GetChildrenRoute(devList);


            // 级别
            GetLevel(devList);
            RviewApplicationUtils.getInstance().setNodeList(devList);
        }

        return success;
    }

    /**
     * @param node
     * @param list
     * @return List<PlayNode>
     * @Title: GetDevChildrenList
     * @Description: 获取设备的孩子
     */
    public static List<PlayNode> GetDevChildrenList(PlayNode node, List<PlayNode> list) {
        List<PlayNode> temp = new ArrayList<PlayNode>();
        // Only directories and DVRs can have children; any other node yields an empty list.
        if (node.IsDirectory() || node.IsDvr()) {
            for (int i = 0; i < list.size(); ++i) {
                PlayNode child = list.get(i);
                if (TextUtils.equals(child.node.dwParentNodeId, node.node.dwNodeId)) {
                    temp.add(child);
                }
            }
        }
        return temp;
    }

    public static void GetLevel(List<PlayNode> list) {

        for (int i = 0; i < list.size(); ++i) {
            PlayNode node = list.get(i);
            String route = node.getRoute();
            // Depth is the number of separators in the route. "A" gives 1 - 1 = 0, and "A###B###C"
            // gives 3 - 1 = 2. A node name that itself contains "###" would inflate the level.
            node.setLevel(route.split(CommonData.ROUTE_SEPERATOR).length - 1);
        }
    }

    /**
     * Two lookups: first the child's parent id, then the node carrying that id. The result is null
     * if either the child or its parent is absent from the list.
     */
    public static PlayNode GetParent(String child,
                                     List<PlayNode> list) {
        int index = 0;
        String parent = "-100";
        for (index = 0; index < list.size(); ++index) {
            if(list.get(index).node.dwNodeId.equals(child))
            {
                parent = list.get(index).node.dwParentNodeId;
                break;
            }
        }

        // If the loop ran to the end, the child id was not found.
        if (index == list.size()) {
            return null;
        } else {
            for (int j = 0; j < list.size(); ++j) {
                if(list.get(j).node.dwNodeId.equals(parent))
                {
                    return list.get(j);
                }
            }
            return null;
        }
    }


    /**
     * 根据ID查找节点
     *
     * @param list
     * @param ID
     * @return
     */
    public static PlayNode getPlayNode(List<PlayNode> list, String ID) {
        // Returns the first match by dwNodeId, or null if there is none.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).node.dwNodeId.equals(ID)) {
                return list.get(i);
            }
        }
        return null;
    }
}
