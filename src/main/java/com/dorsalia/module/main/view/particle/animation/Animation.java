package com.dorsalia.module.main.view.particle.animation;

import com.dorsalia.module.main.view.particle.Particle;

/**
 * @className Animation
 */

public interface Animation {
  /**
   * 处理动画
   *
   * @param particle 动画的主体
   * @param tick     当前进行到哪一刻
   */
  void apply(Particle particle, long tick);
}
