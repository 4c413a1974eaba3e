package com.velrerel.shopping.list;

/**
 * What a row is doing: idle, being edited, being swiped, or swiped far enough to complete or delete.
 */
enum ActionState {
	None, Edit, EditNew, Moving, ReadyToComplete, ReadyToDelete
}
