/*
 * Wraps a filter-information reply with two levels of data. The outer envelope holds a code, a
 * message and one DataBeanX. DataBeanX carries an id and a list of DataBean, one per filter. Each
 * DataBean gives a code, a name, total and remaining counts, and a progress value.
 */
package cn.calvito.moduls_device_obrorio.bean;

import java.util.List;

public class WpFilterInfoBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so reaching the filter list needs two null checks, first for data
     * and then for its list.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private int id;
        /**
         * Reuses the name data for the inner list, so the path to the filters is
         * getData().getData().
         */
        private List<DataBean> data;

        public int getId() {
            return id;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String filter_code;
            private String filter_name;
            /**
             * Total and remaining counts are whole numbers, while flows_process is a double;
             * nothing here keeps remain_flows below the total or derives the progress from them.
             */
            private int filter_total_flows;
            private int remain_flows;
            private double flows_process;

            public String getFilter_code() {
                return filter_code;
            }

            public String getFilter_name() {
                return filter_name;
            }

            public int getFilter_total_flows() {
                return filter_total_flows;
            }

            public int getRemain_flows() {
                return remain_flows;
            }

            public double getFlows_process() {
                return flows_process;
            }

            public void setFilter_code(String filter_code) {
                this.filter_code = filter_code;
            }

            public void setFilter_name(String filter_name) {
                this.filter_name = filter_name;
            }

            public void setFilter_total_flows(int filter_total_flows) {
                this.filter_total_flows = filter_total_flows;
            }

            public void setRemain_flows(int remain_flows) {
                this.remain_flows = remain_flows;
            }

            /**
             * Stored exactly as given; no range or rounding is applied to the progress value.
             */
            public void setFlows_process(double flows_process) {
                this.flows_process = flows_process;
            }
        }
    }
}
