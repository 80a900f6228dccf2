package com.zenvinor.market4pad.model;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * 软件管理model
 */
public class SoftManagerModel extends AbsModel {
}
