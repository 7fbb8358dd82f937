/*
 * Holds the ads config parsed from its text form. The only content is an optional msg. When msg is
 * present, it supplies the text, the two button labels and the target package of a store dialog,
 * as AdsConfigTest checks. When the config has no msg, getMsg returns null and no dialog is shown.
 */
package com.pribezo.fridge.recipes.model;

/**
 * The ads config fetched as a .txt file; its msg, when present, is shown as the store dialog.
 */
public class AdsModel {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public static class Msg {
        /**
         * The dialog's body text.
         */
        private String msg;
        private String btnPos;
        /**
         * Label of the negative button.
         */
        private String btnNega;
        /**
         * Package id used to build the store link.
         */
        private String pkg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getBtnPos() {
            return btnPos;
        }

        public void setBtnPos(String btnPos) {
            this.btnPos = btnPos;
        }

        public String getBtnNega() {
            return btnNega;
        }

        public void setBtnNega(String btnNega) {
            this.btnNega = btnNega;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }
}
