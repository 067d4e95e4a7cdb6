package com.dorsalia.module.main.widget.ui.activity.task.model

/**
 * One row of a task list: its icon, title, reward text and button text; isDone once the task's
 * count has reached maxCount.
 */
data class TaskItem(
    val icon: Int,
    val title: String,
    val desc: String,
    var buttonText: String,
    val isDone: Boolean,
    val maxCount: Int = 1
)
