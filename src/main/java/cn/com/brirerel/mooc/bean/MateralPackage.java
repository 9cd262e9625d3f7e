package cn.com.brirerel.mooc.bean;

import cn.com.brirerel.mooc.synchronize.SynchronizeDownMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's materials together with their study progress; index i of both lists is the same
 * material.
 */
public class MateralPackage {
    public List<MaterialBean> materialBeanList = new ArrayList<>();
    public List<SynchronizeDownMaterial> synchronizeBeanList = new ArrayList<>();
}
