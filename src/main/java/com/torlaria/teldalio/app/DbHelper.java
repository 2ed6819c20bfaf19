/*
 * Runs the app's local database reads and writes off the calling thread and hands any results back
 * through MyAppContext.HANDLER. Graphic excerpts, excerpts, input text and chat reads run on the
 * shared MyAppContext.EXECUTOR_SERVICE, while excerpt messages and chat writes each have their own
 * single-thread queue, so tasks within each of those two groups run one at a time in submission
 * order. Most queries are scoped to the signed-in user id taken from CacheBean or Util. Where
 * clauses are built by string concatenation, with every quoted string value passed through
 * escapeSql first.
 */
package com.torlaria.teldalio.app;

import android.content.Context;
import android.text.TextUtils;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DbHelper {

	/**
	 * One worker thread, so excerpt-message tasks never overlap; the read-then-write in
	 * replaceExcerptMessage cannot interleave with another message task queued here.
	 */
	private static final ExecutorService EXCERPT_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * One worker thread for chat writes, so the find-then-save in saveChat and saveChatList cannot
     * race another chat write for the same emMessageId.
     */
    private static final ExecutorService CHAT_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * The excerpt row is saved before its thumbnails because each thumbnail is linked through
	 * excerpt.getPrimaryKey(), which is read only after that save. The callback, if given, gets
	 * the same excerpt object through the handler once all rows are written.
	 */
	public static void saveGraphicExcerpt(final GraphicExcerpt excerpt, final Callback<GraphicExcerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.saveGraphicExcerpt(MyAppContext.get(), excerpt);
				if (Util.noEmpty(excerpt.getImgList())) {
					for (ThumbnailImage image : excerpt.getImgList()) {
						image.setGraphicExcerptPk(excerpt.getPrimaryKey());
						Database.saveThumbnailImage(MyAppContext.get(), image);
					}
				}
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.result(excerpt);
						}
					});
				}
			}
		});
	}

	public static void updateGraphicExcerpt(GraphicExcerpt excerpt) {
		updateGraphicExcerpt(excerpt, null);
	}

	/**
	 * A primary key of -1 is looked up by the excerpt's string id. If a row is found, its key is
	 * adopted; otherwise the excerpt and its thumbnails are saved fresh. In every case the excerpt
	 * and each thumbnail are then updated, so a newly saved row is also written a second time by
	 * the update.
	 */
	public static void updateGraphicExcerpt(final GraphicExcerpt excerpt, final Callback<GraphicExcerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				//如果通过Id找不到该实体 那么先保存该实体
				if (excerpt.getPrimaryKey() == -1) {
					List<GraphicExcerpt> list = Database.findGraphicExcerpt(MyAppContext.get(), "id='" + escapeSql(excerpt.getId()) + "'");
					if (list.size()>0) {
						excerpt.setPrimaryKey(list.get(0).getPrimaryKey());
					}else {
						Database.saveGraphicExcerpt(MyAppContext.get(), excerpt);
						if (Util.noEmpty(excerpt.getImgList())) {
							for (ThumbnailImage image : excerpt.getImgList()) {
								image.setGraphicExcerptPk(excerpt.getPrimaryKey());
								Database.saveThumbnailImage(MyAppContext.get(), image);
							}
						}
					}
				}
				Database.updateGraphicExcerpt(MyAppContext.get(), excerpt);
				if (Util.noEmpty(excerpt.getImgList())) {
					for (ThumbnailImage image : excerpt.getImgList()) {
						Database.updateThumbnailImage(MyAppContext.get(), image);
					}
				}
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.result(excerpt);
						}
					});
				}
			}
		});
	}

	/**
	 * A null callback returns before anything is queued, because the result would have nowhere to
	 * go. Rows with status -100 or 200 for the signed-in user are loaded, and each one's
	 * thumbnails are fetched by user id and its primary key turned into a string.
	 */
	public static void findAllFailureGraphicExcerpts(final Callback<List<GraphicExcerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String loginUserId = CacheBean.getInstance().getLoginUserId();
				final List<GraphicExcerpt> list = Database.findGraphicExcerpt(MyAppContext.get(),
						" (status=-100 OR status=200) AND userId='" + escapeSql(loginUserId) + "'");
				for (GraphicExcerpt excerpt : list) {
					excerpt.setImgList(Database.findThumbnailImage(MyAppContext.get(), loginUserId, String.valueOf(excerpt.getPrimaryKey())));
				}
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Same filter as findAllFailureGraphicExcerpts, narrowed to one communityId. Thumbnails are
	 * attached only when the list has entries.
	 */
	public static void findFailureGraphicExcerpts(final String community, final Callback<List<GraphicExcerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String loginUserId = CacheBean.getInstance().getLoginUserId();
				List<GraphicExcerpt> list = Database.findGraphicExcerpt(MyAppContext.get(),
						" (status=-100 OR status=200) AND userId='" + escapeSql(loginUserId) + "' AND communityId= '" + escapeSql(community) + "'");
				if (Util.noEmpty(list)) {
					for (GraphicExcerpt excerpt : list) {
						excerpt.setImgList(Database.findThumbnailImage(MyAppContext.get(), loginUserId, String.valueOf(excerpt.getPrimaryKey())));
					}
				} else if (list == null){
					list = new ArrayList<GraphicExcerpt>();
				}
				final List<GraphicExcerpt> postList = list;
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(postList);
					}
				});
			}
		});
	}

	public static void saveExcerpt(final Excerpt excerpt, final Callback<Excerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.saveExcerpt(MyAppContext.get(), excerpt);
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.result(excerpt);
						}
					});
				}
			}
		});
	}

	/**
	 * Upsert by primary key. If no row has excerpt.getPrimaryKey(), the excerpt is saved;
	 * otherwise the existing row is overwritten with update.
	 */
	public static void sendExcerpt(final Excerpt excerpt, final Callback<Excerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				//如果通过主键找不到该实体 那么先保存该实体
				Excerpt findExcerpt = Database.findExcerpt(MyAppContext.get(), excerpt.getPrimaryKey());
				if (findExcerpt == null) {
					Database.saveExcerpt(MyAppContext.get(), excerpt);
				}else {
					Database.updateExcerpt(MyAppContext.get(), excerpt);
				}
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.result(excerpt);
						}
					});
				}
			}
		});
	}
    /**
     * User ids are stamped on the calling thread before the task is queued, so the queued writes
     * see them. Inside the task, all saves run before any deletes, so an id that appears in both
     * lists ends up deleted.
     */
    public static void syncLocalSearchExcerptList(final List<Excerpt> saveList, final List<String> deleteList) {
        if(Util.noEmpty(saveList)){
            for(Excerpt excerpt : saveList){
                setCollectAndRepostExcerptUserId(excerpt);
            }
        }
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                if(Util.noEmpty(saveList)){
                    for(Excerpt excerpt : saveList){
                        Database.saveOrUpdateCollectAndRepostExcerpt(MyAppContext.get(),excerpt);
                    }
                }
                if(Util.noEmpty(deleteList)){
                    for(String id : deleteList){
                        Database.deleteExcerpt(MyAppContext.get(), id);
                    }
                }
            }
        });
    }

	/**
	 * The collect and repost user ids are set synchronously, then the upsert is queued.
	 */
	public static void saveOrUpdateCollectAndRepostExcerpt(final Excerpt excerpt){
		setCollectAndRepostExcerptUserId(excerpt);
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.saveOrUpdateCollectAndRepostExcerpt(MyAppContext.get(),excerpt);
			}
		});
	}

	/**
	 * The list itself is copied, so a caller that adds or removes entries after this call does not
	 * change what the queued loop writes. The Excerpt objects inside are still shared with the
	 * caller.
	 */
	public static void saveOrUpdateCollectAndRepostExcerptList(final List<Excerpt> excerpts){
		if(Util.isEmpty(excerpts)){
			return;
		}
		final List<Excerpt> list  = new ArrayList<Excerpt>(excerpts);
		for(Excerpt excerpt : list){
			setCollectAndRepostExcerptUserId(excerpt);
		}
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				for(Excerpt excerpt : list){
					Database.saveOrUpdateCollectAndRepostExcerpt(MyAppContext.get(),excerpt);
				}
			}
		});
	}

	/**
	 * Stamps the signed-in user as collector before queuing, so the delete receives an excerpt
	 * tied to that user.
	 */
	public static void deleteCollectExcerpt(final Excerpt excerpt){
		excerpt.setCollectUserId(Util.getLoginUserId());
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.deleteCollectExcerpt(MyAppContext.get(), excerpt);
			}
		});
	}

	/**
	 * Stamps the signed-in user as reposter before queuing, so the delete receives an excerpt tied
	 * to that user.
	 */
	public static void deleteRepostExcerpt(final Excerpt excerpt){
		excerpt.setRepostUserId(Util.getLoginUserId());
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.deleteRepostExcerpt(MyAppContext.get(), excerpt);
			}
		});
	}

	/**
	 * The repost user is set only when the repost info's userId equals the signed-in user. The
	 * collect user is set when either the collect flag or the like flag is 1. Example: isCollect 0
	 * and isLike 1 still sets collectUserId. When neither condition holds, both fields are left as
	 * they were.
	 */
	private static void setCollectAndRepostExcerptUserId(Excerpt excerpt){
		if(excerpt.getRepostInfo() != null && excerpt.getRepostInfo().getUserId().equals(Util.getLoginUserId())){
			excerpt.setRepostUserId(Util.getLoginUserId());
		}
		if(excerpt.getIsCollect() == 1 || excerpt.getIsLike() == 1){
			excerpt.setCollectUserId(Util.getLoginUserId());
		}
	}

	/**
	 * A null or empty list returns without queuing, and the whole list is passed to Database in a
	 * single call.
	 */
	public static void saveExcerptList(final List<Excerpt> excerpts) {
		if (Util.isEmpty(excerpts)) {
			return;
		}
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.saveExcerpt(MyAppContext.get(), excerpts);
			}
		});
	}

	public static void updateExcerpt(Excerpt excerpt) {
		updateExcerpt(excerpt, null);
	}

	public static void updateExcerpt(final Excerpt excerpt, final Callback<Excerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.updateExcerpt(MyAppContext.get(), excerpt);
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.result(excerpt);
						}
					});
				}
			}
		});
	}

	/**
	 * The list is copied on the caller's thread, and each entry is updated with its own call in
	 * the queued task.
	 */
	public static void updateExcerptList(List<Excerpt> excerpts) {
		if (Util.isEmpty(excerpts)) {
			return;
		}
		final List<Excerpt> updateList = new ArrayList<Excerpt>(excerpts);
		if (Util.noEmpty(excerpts)) {
			MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
				@Override
				public void run() {
					for (Excerpt excerpt : updateList) {
						Database.updateExcerpt(MyAppContext.get(), excerpt);
					}
				}
			});
		}
	}

	public static void deleteExcerpt(final Excerpt excerpt) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.deleteExcerpt(MyAppContext.get(), excerpt);
			}
		});
	}

	/**
	 * Loads all rows for the signed-in user through Database.findExcerpts, which is a different
	 * lookup from the findExcerptList used by the status queries below.
	 */
	public static void findAllExcerpt(final Callback<List<Excerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = "userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<Excerpt> list = Database.findExcerpts(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}
	
	/**
	 * Both bounds are inclusive on sectTime. Example: firstTime 1000 and lastTime 2000 match rows
	 * at 1000, 1500 and 2000. The longs are appended unquoted, so they need no escaping.
	 */
	public static void findExcerpts(final long firstTime, final long lastTime, final Callback<List<Excerpt>> callback){
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = "userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"' AND sectTime>="+firstTime+" AND sectTime<="+lastTime;
				final List<Excerpt> list = Database.findExcerpts(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * The callback is posted with whatever Database.findExcerpt returns for the key, without
	 * checking it.
	 */
	public static void findExcerpt(final int primaryKey, final Callback<Excerpt> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				final Excerpt excerpt = Database.findExcerpt(MyAppContext.get(), primaryKey);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(excerpt);
					}
				});
			}
		});
	}

	/**
	 * Selects the signed-in user's rows whose status is -100 or -200. This differs from the
	 * graphic-excerpt filter, which uses -100 or 200.
	 */
	public static void findFailureExcerpts(final Callback<List<Excerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = " (status=-100 OR status=-200) AND userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<Excerpt> list = Database.findExcerptList(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Selects only the signed-in user's rows with status 100.
	 */
	public static void findSucceedExcerpts(final Callback<List<Excerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = " status=100 AND userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<Excerpt> list = Database.findExcerptList(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	public static void findUserAllExcerpts(final Callback<List<Excerpt>> callback) {
		if (callback == null)
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = "userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<Excerpt> list = Database.findExcerptList(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}
	
	/**
	 * start and offset are passed to Database unchanged, for paging through the signed-in user's
	 * excerpts.
	 */
	public static void findUserExcerpts(final int start, final int offset, final Callback<List<Excerpt>> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String where = "userId='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<Excerpt> list = Database.findExcerptList(MyAppContext.get(), where, start, offset);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}
    /**
     * Returns the single string that Database stores for local search, passed to the callback as
     * is.
     */
    public static void findLocalSearchExcerptCursor(final Callback<String> callback) {
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final String list = Database.findLocalSearchExcerptCursor(MyAppContext.get());
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(list);
                    }
                });
            }
        });
    }
	public static void searchExcerpt(final String text, final Callback<List<Excerpt>> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				// 转义单引号，避免搜索文本破坏SQL语句
				String escapedText = text == null ? null : text.replace("'", "''");
				String like = " LIKE '%"+escapedText+"%' ";
				String excerptUserId = Util.getLoginUserId();
				String collectUserId = Util.getLoginUserId();
				String repostUserId = Util.getLoginUserId();
				// The same LIKE fragment is applied to content, preception, bookName, author and
				// signature. Only rows with status 100 are kept, and only where the signed-in user
				// is the owner, the collector or the reposter. Example: text it's becomes LIKE
				// '%it''s%'. The LinkedHashSet drops excerpts that are equal to one already seen
				// while keeping the query's order.
				LinkedHashSet<Excerpt> set = new LinkedHashSet<Excerpt>(Database.findExcerpts(MyAppContext.get(),
						" (content"+like+"OR preception"+like+"OR bookName"+like+"OR author"+like+"OR signature"+like+") " +
								"AND status=100 AND (userId='"+escapeSql(excerptUserId)+"' OR collectUserId='"+escapeSql(collectUserId)+"' OR repostUserId='"+escapeSql(repostUserId)+"')"));
				final List<Excerpt> excerptList = new ArrayList<Excerpt>(set);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(excerptList);
					}
				});
			}
		});
	}

	/**
	 * Returns without writing when the login id is "-1". The list is copied when the task runs,
	 * not when this is called, and each message gets belongTo set to the signed-in user before its
	 * update.
	 */
	public static void updateExcerptMessageList(final List<ExcerptMessage> msgList) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String loginUserId = CacheBean.getInstance().getLoginUserId();
				if ("-1".equals(loginUserId))
					return;
				List<ExcerptMessage> list = new ArrayList<ExcerptMessage>(msgList);
				for (ExcerptMessage em : list) {
					em.setBelongTo(loginUserId);
					Database.updateExcerptMessage(MyAppContext.get(), em);
				}
			}
		});
	}

	public static void saveExcerptMessage(final ExcerptMessage em) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.saveExcerptMessage(MyAppContext.get(), em);
			}
		});
	}

	public static void updateExcerptMessage(final ExcerptMessage em) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.updateExcerptMessage(MyAppContext.get(), em);
			}
		});
	}

	public static void replaceExcerptMessage(final ExcerptMessage em) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Id plus msgType picks the stored row. A missing row is saved. An existing row is
				// overwritten only when the incoming createTime is strictly later. Example: stored
				// 500, incoming 500, nothing is written. The row belongs to the signed-in user, as
				// the chat list reads it.
				em.setBelongTo(CacheBean.getInstance().getLoginUserId());
				String where = "id='"+escapeSql(em.getId())+"' AND msgType="+em.getMsgtype();
				List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(), where);
				if (Util.isEmpty(list)) {
					Database.saveExcerptMessage(MyAppContext.get(), em);
				} else if (em.getCreateTime() > list.get(0).getCreateTime()) {
					Database.updateExcerptMessage(MyAppContext.get(), em);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread and only queues the writes. Messages are paired by id, and each
	 * matched pair is removed from both copies. Example: new [A, B] and old [B', C], where B' has
	 * a different status from B. A stays and is saved, B is queued for update, and C is left over
	 * and deleted. A matched pair with equal status is dropped with no write.
	 */
	public static void syncNewExcerptMessageList(List<ExcerptMessage> newMsgList, List<ExcerptMessage> oldMsgList) {
		List<ExcerptMessage> newList = new ArrayList<ExcerptMessage>(newMsgList);
		List<ExcerptMessage> updateList = new ArrayList<ExcerptMessage>();
		List<ExcerptMessage> oldList = new ArrayList<ExcerptMessage>(oldMsgList);
		Iterator<ExcerptMessage> newLis = newList.iterator();
		while (newLis.hasNext()) {
			ExcerptMessage newMsg = newLis.next();
			Iterator<ExcerptMessage> oldLis = oldList.iterator();
			while (oldLis.hasNext()) {
				ExcerptMessage oldMsg = oldLis.next();
				if (oldMsg.getId().equals(newMsg.getId())) {
					newLis.remove();
					oldLis.remove();
					if (oldMsg.getStatus() != newMsg.getStatus()) {
						updateList.add(newMsg);
					}
					break;
				}
			}
		}
		syncExcerptMessageList(newList, updateList, oldList);
	}

	/**
	 * Saves run first, then updates, then deletes, all in one task. Only saved messages get
	 * belongTo stamped. The whole batch is skipped when the login id is "-1".
	 */
	public static void syncExcerptMessageList(final List<ExcerptMessage> saveMsgLis, final List<ExcerptMessage> updateMsgLis, final List<ExcerptMessage> deleteMsgLis) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String loginUserId = CacheBean.getInstance().getLoginUserId();
				if ("-1".equals(loginUserId))
					return;
				for (ExcerptMessage em: saveMsgLis) {
					em.setBelongTo(loginUserId);
					Database.saveExcerptMessage(MyAppContext.get(), em);
				}
				for (ExcerptMessage em: updateMsgLis) {
					Database.updateExcerptMessage(MyAppContext.get(), em);
				}
				for (ExcerptMessage em: deleteMsgLis) {
					Database.deleteExcerptMessage(MyAppContext.get(), em);
				}
			}
		});
	}

	/**
	 * Besides the message row, chat rows created by the signed-in user are removed. For msgtype
	 * 100 the chat rows are matched by the message's userId with type 0; for msgtype 101 they are
	 * matched by groupId equal to the message id with type 1. Any other msgtype removes only the
	 * message.
	 */
	public static void deleteExcerptMessage(final ExcerptMessage msg) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.deleteExcerptMessage(MyAppContext.get(), msg);
				if (msg.getMsgtype() == 100) {
					String where = " userId='"+escapeSql(msg.getUserId())+"' and createUserId='"+escapeSql(Util.getLoginUserId())+"' and type=0";
					Database.deleteChatList(MyAppContext.get(), where);
				}else if (msg.getMsgtype() == 101) {
					String where = " groupId='"+escapeSql(msg.getId())+"' and createUserId='"+escapeSql(Util.getLoginUserId())+"' and type=1";
					Database.deleteChatList(MyAppContext.get(), where);
				}
			}
		});
	}
	
	/**
	 * Each message becomes its own queued task, so the deletions run one by one in list order on
	 * the same single-thread queue.
	 */
	public static void deleteChatMessage(List<ExcerptMessage> list){
		for(ExcerptMessage message : list){
			deleteExcerptMessage(message);
		}
	}

	/**
	 * Uses the Context passed in rather than MyAppContext.get().
	 */
	public static void deleteAllExcerptMessage(final Context context) {
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.deleteAllExcerptMessage(context);
			}
		});
	}

	/**
	 * Returns every message whose belongTo is the signed-in user, with no msgtype filter.
	 */
	public static void findAllExcerptMessage(final Callback<List<ExcerptMessage>> callback) {
		if (callback == null)
			return;
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String where = " belongTo='"+ escapeSql(CacheBean.getInstance().getLoginUserId()) +"'";
				final List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(), where);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Filters the signed-in user's messages to the types in ExcerptMessage.COMMENT_ARRAYS.
	 */
	public static void findCommentExcerptMessage(final Callback<List<ExcerptMessage>> callback) {
		if (callback == null)
			return;
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(),
						makeExcerptMessageListWhere(ExcerptMessage.COMMENT_ARRAYS));
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Filters the signed-in user's messages to the types in ExcerptMessage.NOTIFY_ARRAYS.
	 */
	public static void findNotifyExcerptMessage(final Callback<List<ExcerptMessage>> callback) {
		if (callback == null)
			return;
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(),
						makeExcerptMessageListWhere(ExcerptMessage.NOTIFY_ARRAYS));
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Filters the signed-in user's messages to the types in ExcerptMessage.CHAT_ARRAYS.
	 */
	public static void findChatExcerptMessage(final Callback<List<ExcerptMessage>> callback) {
		if (callback == null)
			return;
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(),
						makeExcerptMessageListWhere(ExcerptMessage.CHAT_ARRAYS));
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}

	/**
	 * Example: types {1, 2, 3} give " belongTo='u' AND msgtype IN (1,2,3)". Each type is appended
	 * with a trailing comma, and the last character is then cut off, so the array must hold at
	 * least one type for that cut to remove a comma.
	 */
	private static String makeExcerptMessageListWhere(int[] messageType) {
		StringBuilder sb = new StringBuilder();
		sb.append(" belongTo='").append(escapeSql(CacheBean.getInstance().getLoginUserId())).append("' ");
		sb.append("AND msgtype IN (");
		for (int type : messageType) {
			sb.append(type).append(",");
		}
		sb.replace(sb.length()-1, sb.length(), "");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Doubles every single quote so that a value keeps its quotes inside a quoted SQL literal.
	 * Example: O'Brien becomes O''Brien. A null value becomes the text "null" through
	 * String.valueOf.
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 将该用户的聊天消息标记为已读
	 */
	public static void setChatExcerptMessageRead(final String userId) {
		// Only the first matching row (msgtype 100 or 101) gets status 1; any other matching rows
		// are left as they were. An empty result writes nothing.
		EXCERPT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				List<ExcerptMessage> list = Database.findExcerptMessageList(MyAppContext.get(),
						"userId='" + escapeSql(userId) + "' AND msgtype IN (100,101)");
				if (list.size() > 0) {
					ExcerptMessage em = list.get(0);
					em.setStatus(1);
					Database.updateExcerptMessage(MyAppContext.get(), em);
				}
			}
		});
	}

	public static void saveChat(final Chat chat) {
		saveChat(chat, null);
	}

	/**
	 * Upsert keyed by emMessageId. A new chat triggers onSave and an existing one triggers
	 * onUpdate, each posted through the handler.
	 */
	public static void saveChat(final Chat chat, final ChatSaveCallback<Chat> callback) {
		CHAT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Chat findChat = Database.findChatByEmMessageId(MyAppContext.get(), chat.getEmMessageId());
				if (findChat == null) {
					Database.saveChat(MyAppContext.get(), chat);
					if (callback != null) {
						MyAppContext.HANDLER.post(new Runnable() {
							@Override
							public void run() {
								callback.onSave(chat);
							}
						});
					}
				} else {
					Database.updateChat(MyAppContext.get(), chat);
					if (callback != null) {
						MyAppContext.HANDLER.post(new Runnable() {
							@Override
							public void run() {
								callback.onUpdate(chat);
							}
						});
					}
				}
			}
		});
	}
	/**
	 * Inserts only when findChatByMessageUId finds nothing for the emMessageId. An existing chat
	 * is never updated, and there is no callback.
	 */
	public static void saveChatRecord(final Chat chat){
		CHAT_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				Chat findChat = Database.findChatByMessageUId(MyAppContext.get(), chat.getEmMessageId());
				if(findChat == null){
					Database.saveChat(MyAppContext.get(), chat);
				}
			}
		});
	}
	public static void saveChatList(final List<Chat> chatList) {
		saveChatList(chatList, null);
	}

	/**
	 * Each chat is upserted by emMessageId and sorted into saveList or updateList. Both callbacks
	 * run inside one posted runnable, onSave first and then onUpdate, even when one of the lists
	 * is empty.
	 */
	public static void saveChatList(final List<Chat> chatList, final ChatSaveCallback<List<Chat>> callback) {
		CHAT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final List<Chat> saveList = new ArrayList<Chat>(chatList.size());
				final List<Chat> updateList = new ArrayList<Chat>();
				for (Chat chat : chatList) {
					Chat findChat = Database.findChatByEmMessageId(MyAppContext.get(), chat.getEmMessageId());
					if (findChat == null) {
						Database.saveChat(MyAppContext.get(), chat);
						saveList.add(chat);
					} else {
						Database.updateChat(MyAppContext.get(), chat);
						updateList.add(chat);
					}
				}
				if (callback != null) {
					MyAppContext.HANDLER.post(new Runnable() {
						@Override
						public void run() {
							callback.onSave(saveList);
							callback.onUpdate(updateList);
						}
					});
				}
			}
		});
	}

	public static void updateChat(final Chat chat) {
		CHAT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.updateChat(MyAppContext.get(), chat);
			}
		});
	}

	/**
	 * Queued on the chat executor, so it runs after any chat writes submitted earlier.
	 */
	public static void updateReceiveChatUserInfo(final Chat chat) {
		CHAT_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Database.updateReceiveChatUserInfo(MyAppContext.get(), chat);
			}
		});
	}

	/**
	 * Runs on the shared executor, not the chat queue, so it is not ordered against pending chat
	 * writes.
	 */
	public static void findChat(final int primaryKey, final Callback<Chat> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				final Chat chat = Database.findChatById(MyAppContext.get(), primaryKey);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(chat);
					}
				});
			}
		});
	}

	//单聊
	public static void findChatList(final String fromUserId, final int start, final int offset, final Callback<List<Chat>> callback) {
		// Selects one-to-one chats (type 0) with fromUserId that the signed-in user created, one
		// page at a time. The page is reversed before delivery, so Database's order [c3, c2, c1]
		// arrives as [c1, c2, c3].
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String nowLoginUserId = CacheBean.getInstance().getLoginUserId();
				String where = " userId='"+escapeSql(fromUserId)+"' and createUserId='"+escapeSql(nowLoginUserId)+"' and type=0";
				final List<Chat> list = Database.findChatList(MyAppContext.get(), where, start, offset);
				Collections.reverse(list);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}
	//群聊
	public static void findGroupChatList(final String fromGroupId, final int start, final int offset, final Callback<List<Chat>> callback) {
		// Selects group chats (type 1) for the group, created by the signed-in user, and reverses
		// the page just as findChatList does.
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String nowLoginUserId = CacheBean.getInstance().getLoginUserId();
				String where = " groupId='"+escapeSql(fromGroupId)+"' and createUserId='"+escapeSql(nowLoginUserId)+"' and type=1";
				final List<Chat> list = Database.findChatList(MyAppContext.get(), where, start, offset);
				Collections.reverse(list);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(list);
					}
				});
			}
		});
	}
	/**
	 * An empty saveId returns before queuing. With no stored row, the text is inserted only if it
	 * is non-empty. With a stored row, the text is always overwritten, even with an empty or null
	 * value, and updateTime is refreshed. With no row and empty text, nothing is written.
	 */
	public static void saveOrUpdateInputText(final String saveId, final String text) {
		if (TextUtils.isEmpty(saveId))
			return;
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				String loginUserId = Util.getLoginUserId();
				InputText it = Database.findInputText(MyAppContext.get(), loginUserId, saveId);
				if (it == null && !TextUtils.isEmpty(text)) {
					InputText tempIt = new InputText();
					tempIt.setText(text);
					tempIt.setUserId(loginUserId);
					tempIt.setSaveId(saveId);
					tempIt.setUpdateTime(System.currentTimeMillis());
					Database.saveInputText(MyAppContext.get(), tempIt);
				} else if (it != null) {
					it.setText(text);
					it.setUpdateTime(System.currentTimeMillis());
					Database.updateInputText(MyAppContext.get(), it);
				}
			}
		});
	}

	public static void updateInputText(final InputText inputText) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				Database.updateInputText(MyAppContext.get(), inputText);
			}
		});
	}

	/**
	 * Looks up the row by the signed-in user and saveId; a missing row is passed to the callback
	 * as returned by Database.
	 */
	public static void findInputText(final String saveId, final Callback<InputText> callback) {
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				final InputText it = Database.findInputText(MyAppContext.get(), Util.getLoginUserId(), saveId);
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						callback.result(it);
					}
				});
			}
		});
	}

	/**
	 * Receives the result of a queued lookup or write, called through MyAppContext.HANDLER.
	 */
	public static interface Callback<T> {
		public void result(T t);
	}

    /**
     * Used by the chat writes. onSave gets chats that had no existing row and onUpdate gets chats
     * that overwrote one; saveChatList calls both, in that order.
     */
    public static interface ChatSaveCallback<T> {
        public void onSave(T t);
        public void onUpdate(T t);
    }

}
