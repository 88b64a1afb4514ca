/*
 * Holds the list of sectors; it is null until assigned.
 */
package com.briteza.android.bbs.model;

import com.briteza.android.bbs.sector.SectorInfo;

import java.util.List;

public class SectorList extends BaseModel {

	public List<SectorInfo> sectors;
}
