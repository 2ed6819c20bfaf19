/*
 * Builds the built-in card blocks: one fixed local block with id CARD_TYPE_ZERO, and a list of
 * four background blocks whose ids run from CARD_TYPE_FIRST to CARD_TYPE_FOURTH. Every call
 * creates new CardType objects and a new list, so callers may change what they get without
 * affecting later calls.
 */
package com.torlaria.teldalio.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultCard {


    /**
     * Ids are kept as strings and passed straight to CardType.setId.
     */
    public static final String CARD_TYPE_ZERO = "0";
    public static final String CARD_TYPE_FIRST = "1";
    public static final String CARD_TYPE_SECOND = "2";
    public static final String CARD_TYPE_THIRD = "3";
    public static final String CARD_TYPE_FOURTH = "4";

    /**
     * 模块，本地列表
     */
    public static CardType getLocalFixedBlock(){
        CardType localBlock = new CardType();
        localBlock.setId(CARD_TYPE_ZERO);
        localBlock.setBlockName("喜欢");
        return localBlock;
    }

    /**
     * 模块，背景列表
     */
    public static List<CardType> getDefaultBgBlockList(){
        // The list order is fixed as first, second, third, fourth block, matching their id values
        // 1 to 4, so index i holds the block with id i + 1.
        List<CardType> cardTypeList = new ArrayList<CardType>();

        // Each background block gets a normal icon base, a pressed-state icon base and a display
        // name.
        CardType localBlockRenZheng = new CardType();
        localBlockRenZheng.setId(CARD_TYPE_FIRST);
        localBlockRenZheng.setBlockIcon("http://cdn.example/bgBlockrenzheng/");
        localBlockRenZheng.setIconPressed("http://cdn.example/bgBlockrenzhengPress/");
        localBlockRenZheng.setBlockName("认证");

        CardType localBlockJianYue = new CardType();
        localBlockJianYue.setId(CARD_TYPE_SECOND);
        localBlockJianYue.setBlockIcon("http://cdn.example/bgBlockjianyue/s/");
        localBlockJianYue.setIconPressed("http://cdn.example/bgBlockjianyuePress/s/");
        localBlockJianYue.setBlockName("简约");

        CardType localBlockWenLi = new CardType();
        localBlockWenLi.setId(CARD_TYPE_THIRD);
        localBlockWenLi.setBlockIcon("http://cdn.example/bgBlockwenli/");
        localBlockWenLi.setIconPressed("http://cdn.example/bgBlockwenliPress/");
        localBlockWenLi.setBlockName("纹理");

        CardType localBlockChaHua = new CardType();
        localBlockChaHua.setId(CARD_TYPE_FOURTH);
        localBlockChaHua.setBlockIcon("http://cdn.example/bgBlockchahua/");
        localBlockChaHua.setIconPressed("http://cdn.example/bgBlockchahuaPress/");
        localBlockChaHua.setBlockName("插画");

        // One Postfix object carrying the three screen-density suffixes is built once and handed
        // to all four blocks, rather than one per block.
        Postfix postfix = new Postfix();
        postfix.setHdpi("hdpi");
        postfix.setXhdpi("xdpi");
        postfix.setXxhdpi("xxdpi");

        localBlockRenZheng.setPostfix(postfix);
        localBlockJianYue.setPostfix(postfix);
        localBlockWenLi.setPostfix(postfix);
        localBlockChaHua.setPostfix(postfix);

        cardTypeList.add(localBlockRenZheng);
        cardTypeList.add(localBlockJianYue);
        cardTypeList.add(localBlockWenLi);
        cardTypeList.add(localBlockChaHua);

        return cardTypeList;
    }

}
