package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.JsonAnnotations.JsonField;

/**
 * @ClassName BasePictureResultBean
 */
public class BasePictureResultBean extends Bean {
  /**
   * Subclass init methods build picture URLs as bu + in, then add pp for the preview and tp for
   * the thumbnail. cp, len and mp are only read back.
   */
  @JsonField(value = "bu")
  private String bu;
  @JsonField(value = "cp")
  private int cp;
  @JsonField(value = "len")
  private int len;
  @JsonField(value = "mp")
  private int mp;
  @JsonField(value = "pp")
  private String pp;
  @JsonField(value = "tp")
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
