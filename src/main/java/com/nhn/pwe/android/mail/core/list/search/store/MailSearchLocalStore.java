/*
 * Builds local database queries for mail search and looks up sender and recipient name cards and
 * VIP sender addresses in the local Mail table. Both getSearchListQueryHelper overloads start from
 * the Mail/Folder join and a folderSN condition, optionally require attachments, and then add
 * keyword groups through appendAfterBindingColumnsWithKeywords, which nests one group of LIKE
 * terms per column. searchNameCards and searchDetailNameCards both rely on searchNameCardsInternal
 * and then set VIP flags from a caller-supplied address set, such as the one searchVipAddress
 * returns. No state is kept between calls apart from what the base store provides.
 */
package com.nhn.pwe.android.mail.core.list.search.store;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.LikeQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.ArrayIterator;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.search.model.NameCard;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MailSearchLocalStore extends MailLocalStore {
  /**
   * String.split on this separator keeps interior empty tokens, so "a  b" gives {"a", "", "b"},
   * while trailing empty tokens are dropped.
   */
  private static final String KEYWORD_SEPARATOR = " ";

  public MailSearchLocalStore(DatabaseSelector selector, AccountService accountService) {
    super(selector, accountService);
  }

  /**
   * Simple search: every space-separated keyword must appear in one column, and either searchAll
   * or virtualColumnSearchTarget may satisfy it; results are ordered by receivedTime, newest
   * first.
   */
  public MailQueryHelper getSearchListQueryHelper(@NonNull String keyword, boolean isAttachment) {

    // The left outer join keeps mails whose folder row is missing while still letting
    // Folder.folderName be projected.
    String tables = MailDBUtil.getLeftOuterjoinTableString("Mail",
      "Folder", "folderSN");
    String[] fields = MailDBUtil.addTableNameToProjection("Mail", MailDBScheme.Mail.PROJECTION_SEARCH_DATA);
    fields = MailDBUtil.addColumnToProjection(fields, MailDBUtil.addTableNameToColumn("Folder", "folderName"));

    // splitKeywords returns null for an empty keyword, and a keyword made only of spaces splits to
    // an empty array; in both cases the raw keyword becomes the single search term.
    String[] keywords = splitKeywords(keyword);
    if (ArrayUtils.isEmpty(keywords)) {
      keywords = new String[] { keyword };
    }

    // When Utils.isEmpty judges the keyword array empty, a query limited to zero rows is returned
    // instead of one with no keyword filter.
    if (Utils.isEmpty(keywords)) {
      return MailQueryHelper.create()
        .select(fields)
        .from(tables)
        .limit(0); //no result
    }

    //column의 keyword들은 AND로 조인되며, Column 사이 조인 관계는 OR가 된다.
    //(TOLIST LIKE '%keyword1%' AND TOLIST LIKE '%keyword2%') OR (CCLIST LIKE '%keyword1%' AND CCLIST LIKE '%keyword2%')
    String[] searchColumns = {"searchAll", "virtualColumnSearchTarget"};
    QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
    // The same folderSN condition on folders 4, 5 and 3, with the false flag, is applied in both
    // search overloads.
    queryParamBuilder.addContainsQueryparam("Mail.folderSN", false, Integer.toString(4), Integer.toString(5), Integer.toString(3));

    if (isAttachment) {
      queryParamBuilder.addCompareQueryparam("attachCount", CompareQueryParam.CompareType.TYPE_LARGER, 0);
    }
    // For keywords {"kim", "report"}, this yields ((searchAll LIKE kim AND searchAll LIKE report)
    // OR (virtualColumnSearchTarget LIKE kim AND virtualColumnSearchTarget LIKE report)).
    appendAfterBindingColumnsWithKeywords(queryParamBuilder, searchColumns, QueryParamBuilder.JoinType.TYPE_OR, keywords, QueryParamBuilder.JoinType.TYPE_AND);

    return MailQueryHelper.create()
      .select(fields)
      .from(tables)
      .where(queryParamBuilder)
      .orderBy("receivedTime").descending();
  }

  /**
   * Detailed search: each criterion adds its own condition to one builder, and null or empty
   * criteria are skipped entirely.
   */
  public MailQueryHelper getSearchListQueryHelper(@Nullable String fromKeyword, @Nullable String toKeyword, @Nullable String bodyKeyword, boolean isAttachment) {
    String tables = MailDBUtil.getLeftOuterjoinTableString("Mail",
      "Folder", "folderSN");
    String[] fields = MailDBUtil.addTableNameToProjection("Mail", MailDBScheme.Mail.PROJECTION_SEARCH_DATA);
    fields = MailDBUtil.addColumnToProjection(fields, MailDBUtil.addTableNameToColumn("Folder", "folderName"));

    //상세 검색 쿼리
    QueryParamBuilder queryParamBuilder = new QueryParamBuilder();

    queryParamBuilder.addContainsQueryparam("Mail.folderSN", false, Integer.toString(4), Integer.toString(5), Integer.toString(3));

    if (isAttachment) {
      queryParamBuilder.addCompareQueryparam("attachCount", CompareQueryParam.CompareType.TYPE_LARGER, 0);
    }

    //From 주소가 입력된 경우
    if (StringUtils.isNotEmpty(fromKeyword)) {
      // fromKeyword is matched as one whole string, unlike the To and body keywords, which are
      // split on spaces.
      queryParamBuilder.addLikeQueryparam("fromInfo", fromKeyword, LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
    }

    //To/Cc 주소가 입력된 경우
    if (StringUtils.isNotEmpty(toKeyword)) {
      // Each To keyword must appear in one column, and toList, ccList or toKeywords may satisfy
      // it; for "kim lee", both words must be in toList, or both in ccList, or both in toKeywords.
      String[] toColumns = {"toList", "ccList", "toKeywords"};
      String[] keywords = toKeyword.split(KEYWORD_SEPARATOR);
      appendAfterBindingColumnsWithKeywords(queryParamBuilder, toColumns, QueryParamBuilder.JoinType.TYPE_OR, keywords, QueryParamBuilder.JoinType.TYPE_AND);
    }

    //본문 입력된 경우
    if (StringUtils.isNotEmpty(bodyKeyword)) {
      // Body keywords are grouped the same way across these five columns, so a mail matches when
      // one column contains every word.
      String[] bodyColumns = {"subject", "preview", "htmlbody", "bodyKeywords", "searchBody"};
      String[] keywords = bodyKeyword.split(KEYWORD_SEPARATOR);
      appendAfterBindingColumnsWithKeywords(queryParamBuilder, bodyColumns, QueryParamBuilder.JoinType.TYPE_OR, keywords, QueryParamBuilder.JoinType.TYPE_AND);
    }

    return MailQueryHelper.create()
      .select(fields)
      .from(tables)
      .where(queryParamBuilder)
      .orderBy("receivedTime").descending();
  }

  /**
   * Returns null rather than an empty array so that the caller can fall back to the unsplit
   * keyword.
   */
  @Nullable
  private String[] splitKeywords(@NonNull final String keyword) {
    if (StringUtils.isEmpty(keyword)) {
      return null;
    }
    return keyword.split(KEYWORD_SEPARATOR);
  }

  /**
   * Opens an outer group and, inside it, one group per column; an empty column or keyword array
   * adds nothing, so no empty parentheses reach the query.
   */
  private void appendAfterBindingColumnsWithKeywords(@NonNull final QueryParamBuilder queryParamBuilder, @NonNull final String[] columns, @NonNull final QueryParamBuilder.JoinType columnJoinType,
                                                     @NonNull final String[] keywords, @NonNull final QueryParamBuilder.JoinType keywordJoinType) {
    if (Utils.isEmpty(columns) || Utils.isEmpty(keywords)) {
      return;
    }
    queryParamBuilder.startGroup();
    ArrayIterator<String> columnIterator = ArrayIterator.of(columns);
    while (columnIterator.hasNext()) {
      String column = columnIterator.next();
      // The first column group has no leading join operator; each later group is prefixed with
      // columnJoinType.
      if (columnIterator.isFirst()) {
        queryParamBuilder.startGroup();
      } else {
        queryParamBuilder.startGroup(columnJoinType);
      }
      appendAfterBindingColumnWithKeywords(queryParamBuilder, column, keywords, keywordJoinType);
      queryParamBuilder.endGroup();
    }
    queryParamBuilder.endGroup();
  }

  /**
   * Adds one LIKE term per keyword for a single column; the first term has no join operator and
   * later ones use joinType.
   */
  private void appendAfterBindingColumnWithKeywords(@NonNull final QueryParamBuilder queryParamBuilder, @NonNull String column, @NonNull final String[] keywords,
                                                    @NonNull final QueryParamBuilder.JoinType joinType) {
    ArrayIterator<String> keywordIterator = ArrayIterator.of(keywords);
    while (keywordIterator.hasNext()) {
      String keyword = keywordIterator.next();
      if (keywordIterator.isFirst()) {
        queryParamBuilder.addLikeQueryparam(column, keyword, LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
      } else {
        queryParamBuilder.addLikeQueryparam(joinType, column, keyword, LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * The split result is used only to reject a keyword made solely of spaces; the whole keyword is
   * then passed as both the from and the to keyword. The vipAddressSet parameter is null-checked
   * despite its annotation.
   */
  public List<NameCard> searchNameCards(@NonNull final String keyword, @NonNull Set<String> vipAddressSet) {
    String[] keywords = keyword.split(KEYWORD_SEPARATOR);

    List<NameCard> nameCardList = new ArrayList<>();

    if (ArrayUtils.isEmpty(keywords)) {
      return nameCardList;
    }
    List<NameCard> searchedNameCardList = searchNameCardsInternal(keyword, keyword);

    // An empty result is returned as is, which skips the VIP marking.
    if (Utils.isEmpty(searchedNameCardList)) {
      return searchedNameCardList;
    }

    if (vipAddressSet != null) {
      for (NameCard card : searchedNameCardList) {
        // A card is marked VIP only when its exact address string is in the set; otherwise its
        // flag is set to false.
        boolean isVip = vipAddressSet.contains(card.getAddress().getAddress());
        card.getAddress().setVip(isVip);
      }

    }

    return searchedNameCardList;

  }

  /**
   * Exactly one of fromKeyword and toKeyword must be non-empty; when both are empty or both are
   * filled, an empty list is returned without touching the database.
   */
  public List<NameCard> searchDetailNameCards(@NonNull final String fromKeyword, @NonNull final String toKeyword, @NonNull Set<String> vipAddressSet) {
    List<NameCard> nameCardList = new ArrayList<>();

    if (StringUtils.isEmpty(fromKeyword) && StringUtils.isEmpty(toKeyword)) {
      return nameCardList;
    }

    // 둘다 있으면 안됨, 둘중에 하나는 반드시 null (from, to 둘중에 하나는 반드시 동작해야하기 때문)
    if (!StringUtils.isEmpty(fromKeyword) && !StringUtils.isEmpty(toKeyword)) {
      return nameCardList;
    }
    List<NameCard> searchedNameCardList = searchNameCardsInternal(fromKeyword, toKeyword);

    if (Utils.isEmpty(searchedNameCardList)) {
      return searchedNameCardList;
    }

    if (vipAddressSet != null) {
      for (NameCard card : searchedNameCardList) {
        boolean isVip = vipAddressSet.contains(card.getAddress().getAddress());
        card.getAddress().setVip(isVip);
      }
    }

    return searchedNameCardList;

  }

  /**
   * Cards are keyed by address, so each address yields one card; the From pass runs first so that
   * the To pass can upgrade FROM cards to FROM_TO.
   */
  private List<NameCard> searchNameCardsInternal(@NonNull final String fromKeyword, @NonNull final String toKeyword) {
    Map<String, NameCard> nameCardMap = new HashMap<>();
    Cursor nameCardCursor = null;
    Gson gson = ServiceToolsProvider.getGson();

    try {
      if (!StringUtils.isEmpty(fromKeyword)) {
        String whereClause = "fromInfo like ?";
        // The SQL LIKE only narrows rows by substring; grouping by fromInfo collapses identical
        // sender JSON before the exact-match filter below.
        nameCardCursor = getDatabase().query("Mail", new String[]{"fromInfo"}, whereClause, new String[]{"%" + fromKeyword + "%"}, "fromInfo", null,
          "receivedTime DESC");

        if (nameCardCursor.getCount() != 0) {
          while (nameCardCursor.moveToNext()) {
            String fromInfo = nameCardCursor.getString(nameCardCursor.getColumnIndex("fromInfo"));
            Address fromAddress = gson.fromJson(fromInfo, Address.class);

            // Because && binds tighter than ||, a row is skipped when neither name nor address
            // equals the keyword ignoring case, or when the address has no '@'. For keyword "kim"
            // and name "Kim", the card is kept if the address contains '@'.
            if (!(StringUtils.equalsIgnoreCase(fromAddress.getName(), fromKeyword)) && !fromAddress.getAddress().equalsIgnoreCase(fromKeyword)
              || !StringUtils.contains(fromAddress.getAddress(), "@"))
              continue;
            nameCardMap.put(fromAddress.getAddress(), new NameCard(fromAddress, NameCard.NAMECARD_TYPE_FROM_ADDRESS));
          }
        }
        // Closed here because the variable is reused for the To query and the finally block only
        // closes the last cursor.
        MailDBUtil.closeSilently(nameCardCursor);
      }

      if (!StringUtils.isEmpty(toKeyword)) {
        String whereClause = "toList like ?";
        // No grouping here, so repeated toList values are parsed again; the address map absorbs
        // the duplicates.
        nameCardCursor = getDatabase().query("Mail", new String[]{"toList"}, whereClause, new String[]{"%" + toKeyword + "%"}, null, null,
          "receivedTime DESC");

        if (nameCardCursor.getCount() != 0) {
          while (nameCardCursor.moveToNext()) {
            String toListInfo = nameCardCursor.getString(nameCardCursor.getColumnIndex("toList"));
            if (StringUtils.isEmpty(toListInfo))
              continue;
            Address[] toList = gson.fromJson(toListInfo, Address[].class);
            for (Address address : toList) {
              // An address found earlier as a sender becomes FROM_TO; one already stored as TO
              // stays unchanged.
              if (nameCardMap.containsKey(address.getAddress())) {
                NameCard nameCard = nameCardMap.get(address.getAddress());
                if (nameCard.getNamecardType() == NameCard.NAMECARD_TYPE_FROM_ADDRESS) {
                  nameCard.setNameCardType(NameCard.NAMECARD_TYPE_FROM_TO_ADDRESS);
                }
              } else {
                String addrName = address.getName();
                String addr = address.getAddress();

                if ((address.getName() != null && address.getName().equalsIgnoreCase(toKeyword) || address.getAddress() != null && address.getAddress().equalsIgnoreCase(toKeyword))
                  && StringUtils.contains(address.getAddress(), "@")) {
                  nameCardMap.put(address.getAddress(), new NameCard(address, NameCard.NAMECARD_TYPE_TO_ADDRESS));
                  // After the first new matching recipient, the rest of this row's list is
                  // skipped; the next row is still scanned.
                  break; //검색된 주소는 한개이므로 다음주소로함.
                }
              }
            }
          }
        }
      }
    } finally {
      MailDBUtil.closeSilently(nameCardCursor);
    }

    // The HashMap gives no defined order, so the receivedTime ordering of the queries is not kept.
    return new ArrayList<>(nameCardMap.values());
  }

  /**
   * Collects the sender address of each distinct fromInfo row whose fromVip column equals 1; the
   * result suits the vipAddressSet parameter of the name card searches.
   */
  public Set<String> searchVipAddress() {
    Set<String> vipAddrSet = new HashSet<>();
    Gson gson = ServiceToolsProvider.getGson();

    Cursor cursor = null;
    try {
      String columns[] = {"fromInfo"};
      cursor = getDatabase().query(true, "Mail", columns, "fromVip = 1", null, null, null, null, null);

      int getCount = MailDBUtil.getCount(cursor);
      // A zero count returns the empty set early; the finally block still closes the cursor.
      if (getCount == 0) {
        return vipAddrSet;
      }

      while (cursor.moveToNext()) {
        String fromInfo = cursor.getString(0);
        Address fromAddress = gson.fromJson(fromInfo, Address.class);
        vipAddrSet.add(fromAddress.getAddress());
      }

    } finally {
      MailDBUtil.closeSilently(cursor);
    }

    return vipAddrSet;
  }
}
