/*
 * A Serializable channel record, so it can travel whole in an Intent extra; BdServicesFragment
 * passes one as "bendichannel". Fields are filled through the setters, and toString prints all
 * five of them.
 */
package com.bradetro.rznews.bean;

import java.io.Serializable;

/**
 * A channel of channel.json: id, name, feed base URL, outside link and icon.
 */
public class Channel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized channels readable across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String cid;
	private String itemname;
	private String itemurl;
	private String outlink;
	private String showico;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	/**
	 * An icon address; BdServicesFragment skips loading when it is null or empty.
	 */
	public String getShowico() {
		return showico;
	}

	public void setShowico(String showico) {
		this.showico = showico;
	}

	@Override
	public String toString() {
		return "Channel [cid=" + cid + ", itemname=" + itemname + ", itemurl=" + itemurl
				+ ", outlink=" + outlink + ", showico=" + showico + "]";
	}
}
