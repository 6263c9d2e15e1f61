package net.talderia.sangoddz.protobuf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.talderia.sangoddz.protobuf.ClientLobby;

import org.junit.Test;

/** The holders read the lobby's replies as they come off the wire. */
public class PbHoldersTest {

	@Test
	public void holdersParseLobbyReplies() throws Exception {
		ClientLobby.PlayerAllPointRes points = ClientLobby.PlayerAllPointRes.newBuilder()
				.setPoints(5000L).setLuckyPoints(7).build();
		byte[] bytes = ClientLobby.PlayerInfoRes.newBuilder().setUserId(1024L).setPoints(5000L)
				.setVipItem(ClientLobby.Item.newBuilder().setItemId(9L).setPayId("p9").setPrice(600))
				.setEverydayGift(ClientLobby.EverydayGiftRes.newBuilder().setDayCount(3).setAllPoints(points))
				.setAllPoints(points).build().toByteArray();
		PlayerDetailInfo info = PlayerDetailInfo.parsePb(ClientLobby.PlayerInfoRes.parseFrom(bytes));
		assertEquals("G1024", info.nick);
		assertEquals(5000L, info.points);
		assertEquals(9L, info.vipItem.iItemId);
		assertEquals("p9", info.vipItem.iPayId);
		assertNull(info.item);
		assertEquals(3, info.hallEverydayGift.iDayCount);
		assertTrue(info.playerAllPoint.equals(info.hallEverydayGift.iPlayerAllPoint));

		PlayerSimlpeInfo simple = PlayerSimlpeInfo.parsePb(ClientLobby.LoginRes.parseFrom(
				ClientLobby.LoginRes.newBuilder().setUserId(1024L).setSession("abc").setIsFirstLogin(true)
						.build().toByteArray()));
		assertEquals(1024L, simple.user_id);
		assertEquals("abc", simple.session);
		assertTrue(simple.isFirstLogin);

		HallPbData.DrawHeroResData hero = HallPbData.DrawHeroResData.parsePb(ClientLobby.DrawHeroRes.parseFrom(
				ClientLobby.DrawHeroRes.newBuilder().setHeroId(12).addAllUnPickHeroId(Arrays.asList(4, 8))
						.build().toByteArray()));
		assertEquals(12, hero.heroId);
		assertEquals(Arrays.asList(4, 8), hero.unPickHeroId);

		HallPbData.RankResult rank = HallPbData.RankResult.parseFromRes(ClientLobby.RankRes.newBuilder()
				.addRankList(ClientLobby.RankRes.Row.newBuilder().setNick("a").setRanking(1)).build());
		assertEquals("a", rank.iRankList.get(0).iNick);
		assertNull(rank.iRankSelf);
	}
}
