package org.zalrevio.christ_mvc_lib.model;

/**
 * 
 * @ClassName: AbsModel 
 * @Description: 所有业务数据体的基类
 */
public class AbsModel {

}
