/*
 * Issues the fixed command Query with value "1". The constructor, setCmd and startQuery all make
 * that same call, and the expected oven state is left unchanged.
 */
package com.mivaro.smartclient.virtual.oven.cmd;

public class QueryCmd extends BaseCmd
{

    public QueryCmd(OvenState ovenState, String cmdType) throws Exception
    {
        super(ovenState, cmdType);
        super.setCmd("Query", "1", true);
    }

    /*
     * 设置cmd
     */
    @Override
    public void setCmd()
    {
        super.setCmd("Query", "1", true);
    }

    /*
     * 设置烤箱期望状态
     */
    @Override
    void setOvenState()
    {
    
    }

    public void startQuery()
    {
        super.setCmd("Query", "1", true);
    }
}
