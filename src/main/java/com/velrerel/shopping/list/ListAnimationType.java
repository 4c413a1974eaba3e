package com.velrerel.shopping.list;

/**
 * How the list is animated when its content is set.
 */
enum ListAnimationType {
	NONE, RELOAD, GO_INSIDE, GO_OUT, RELOAD_AFTER_SYNC
}
