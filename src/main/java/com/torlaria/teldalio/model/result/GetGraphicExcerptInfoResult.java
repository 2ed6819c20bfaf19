/*
 * Wraps one GraphicExcerpt as the result of a picture-and-text excerpt request; it is null until
 * set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.GraphicExcerpt;

/**
 * 获取图文摘抄信息 返回bean
 */
public class GetGraphicExcerptInfoResult extends ProcessResult{
	
	private GraphicExcerpt graphicExcerpt;//图文摘抄

	public GraphicExcerpt getGraphicExcerpt() {
		return graphicExcerpt;
	}

	public void setGraphicExcerpt(GraphicExcerpt graphicExcerpt) {
		this.graphicExcerpt = graphicExcerpt;
	}
}
