package com.dorsalia.module.main.bean.membership;

import com.dorsalia.lib.instrument.bean.Bean;

/**
 * One entry of the "list" of ExperienceMembershipTaskDataBean. No screen reads its fields yet.
 */
public class ExperienceMembershipTaskDetailBean extends Bean {
}
