/*
 * Base for the picture list results. bu, pp and tp are the strings that the subclasses' init
 * methods join to each entry's in value, as bu + in, then + pp or + tp. cp, len and mp are int
 * values that can only be read.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * @ClassName BasePictureResultBean
 */
public class BasePictureResultBean extends Bean {
  @JsonName(value = "bu")
  private String bu;
  @JsonName(value = "cp")
  private int cp;
  @JsonName(value = "len")
  private int len;
  @JsonName(value = "mp")
  private int mp;
  @JsonName(value = "pp")
  private String pp;
  @JsonName(value = "tp")
  private String tp;

  public String getBu() {
    return this.bu;
  }

  public int getCp() {
    return this.cp;
  }

  public int getLen() {
    return this.len;
  }

  public int getMp() {
    return this.mp;
  }

  public String getPp() {
    return this.pp;
  }

  public String getTp() {
    return this.tp;
  }
}
