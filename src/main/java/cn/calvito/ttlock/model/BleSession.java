/*
 * Groups the inputs for one Operation aimed at the lock named by lockmac, plus optional data the
 * operation may use: a start and end time, a password, a nickname, an integer list, and one IC
 * card or fingerprint row. getInstance fills only the operation and the lock MAC, and callers add
 * anything else through the setters. Nothing here validates or copies values, so each getter
 * returns exactly what was last set.
 */
package cn.calvito.ttlock.model;

import cn.calvito.ttlock.enumtype.Operation;

import java.util.List;

public class BleSession {
    private Operation operation;
    private String lockmac;
    /**
     * Kept by reference, so changes the caller makes to this list after setOperationList are seen
     * through getOperationList.
     */
    private List<Integer> operationList;
    private long endDate;
    private long startDate;
    private String password;
    private String nikename;
    /**
     * These are row types from the paged card and fingerprint results, and either stays null
     * unless its setter is called.
     */
    private IcCardAllBean.ListBean icCardBean;
    private FingerPrintAllBean.ListBean fingerPrintBean;

    /**
     * Sets just operation and lockmac. Both dates start at 0 and every other reference starts at
     * null, so for example getPassword returns null until setPassword runs.
     */
    public static BleSession getInstance(Operation operation, String lockMac) {
        BleSession bleSession = new BleSession();
        bleSession.setOperation(operation);
        bleSession.setLockmac(lockMac);
        return bleSession;
    }


    public long getEndDate() {
        return endDate;
    }

    public FingerPrintAllBean.ListBean getFingerPrintBean() {
        return fingerPrintBean;
    }

    public IcCardAllBean.ListBean getIcCardBean() {
        return icCardBean;
    }

    public String getLockmac() {
        return lockmac;
    }

    public String getNikename() {
        return nikename;
    }

    public Operation getOperation() {
        return operation;
    }

    public List<Integer> getOperationList() {
        return operationList;
    }

    public String getPassword() {
        return password;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setFingerPrintBean(FingerPrintAllBean.ListBean fingerPrintBean) {
        this.fingerPrintBean = fingerPrintBean;
    }

    public void setIcCardBean(IcCardAllBean.ListBean icCardBean) {
        this.icCardBean = icCardBean;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setOperationList(List<Integer> operationList) {
        this.operationList = operationList;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
