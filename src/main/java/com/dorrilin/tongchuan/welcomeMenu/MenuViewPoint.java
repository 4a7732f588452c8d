/*
 * Plain holder for one icon's placement, read back in the order x, y, width, height as the four
 * edge arguments of a layout call.
 */
package com.dorrilin.tongchuan.welcomeMenu;

/**
 * 欢迎菜单中一个图标的位置。width、height 存的是右边界和下边界,直接传给 View.layout
 */
public class MenuViewPoint {
	private int x;
	private int y;
	private int width;
	private int height;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
