/*
 * Odd or even place of a row, matching the skins' paired colors.
 */
package com.velrerel.shopping.list;

enum PositionState {
	Odd, Even
}
