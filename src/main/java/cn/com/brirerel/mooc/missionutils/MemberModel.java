package cn.com.brirerel.mooc.missionutils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A member of the organisation (table MEMBER_MODEL in user_data.db, see MemberModelDao), as sent by
 * app/department/getUserList.do. Members built by BeanParser have type "department".
 */
public class MemberModel implements Serializable {
    private static final long serialVersionUID = 4510327896731129810L;

    public String dataId;
    public String updateTime;
    public String busId;
    public String name;
    public String telephone;
    public String departmentId;
    public String simpleSpell;
    public String fullSpell;
    public String orderId;
    public String isDelete;
    public String type;

    public MemberModel() {
    }

    /**
     * Index letter of the member list: the upper-case first letter of the full spelling (or of the
     * name's pinyin when the server sent none), "#" for anything that is not a letter.
     */
    public String getLetters() {
        String spell = !TextUtils.isEmpty(fullSpell) ? fullSpell
                : (TextUtils.isEmpty(name) ? "" : PinyinUtils.toPinyin(name));
        String first = spell.length() > 0 ? spell.substring(0, 1).toUpperCase() : "#";
        return first.matches("[A-Z]") ? first : "#";
    }

    /** updateTime as a number, 0 when missing or not numeric. */
    public long getUpdate() {
        try {
            return Long.parseLong(updateTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class Builder {
        private final MemberModel model = new MemberModel();

        public Builder setDataId(String dataId) {
            model.dataId = dataId;
            return this;
        }

        public Builder setUpdateTime(String updateTime) {
            model.updateTime = updateTime;
            return this;
        }

        public Builder setBusId(String busId) {
            model.busId = busId;
            return this;
        }

        public Builder setName(String name) {
            model.name = name;
            return this;
        }

        public Builder setTelephone(String telephone) {
            model.telephone = telephone;
            return this;
        }

        public Builder setDepartmentId(String departmentId) {
            model.departmentId = departmentId;
            return this;
        }

        public Builder setSimpleSpell(String simpleSpell) {
            model.simpleSpell = simpleSpell;
            return this;
        }

        public Builder setFullSpell(String fullSpell) {
            model.fullSpell = fullSpell;
            return this;
        }

        public Builder setOrderId(String orderId) {
            model.orderId = orderId;
            return this;
        }

        public Builder setIsDelete(String isDelete) {
            model.isDelete = isDelete;
            return this;
        }

        public Builder setType(String type) {
            model.type = type;
            return this;
        }

        public MemberModel build() {
            return model;
        }
    }
}
