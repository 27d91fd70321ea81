/*
 * Gathers the response shapes of the contact API for JSON mapping, binding keys with Gson's
 * SerializedName. Response wrappers extend GsonBaseModel, which carries the shared message, code
 * and fail type, and they expose their payload through getData. Payload types such as
 * DLProfilesModel, AddressWithProfile and AddedContactModel only hold fields that getters read
 * back. ImportantContactResult's success check is the only logic beyond that.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;

import java.util.List;

public class ContactModel {
	
	/**
	 * Common envelope fields for every wrapper. Its toString prints them as
	 * "GsonBaseModel[message/code/failType]", and ProfileAdapter.toString embeds that text.
	 */
	private static class GsonBaseModel {
		private String message;
		private String code;
		private String failType;
		
		public GsonBaseModel() {
			
		}
		
		public String getMessage() {
			return message;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getFailType() {
			return failType;
		}
		
		public String toString() {
			return "GsonBaseModel[" + message + "/" + code + "/" + failType + "]";
		}
	}
	
	/**
	 * Wraps the distribution list lookup; the "data" key holds a DLProfilesModel, which
	 * LoadDlListContact reads.
	 */
	public static class DlProfilesAdapter extends GsonBaseModel {
		
        @SerializedName("data")
		DLProfilesModel data;
		
		public DlProfilesAdapter() {
		}

        public DLProfilesModel getData() {
            return data;
        }
	}

    /**
     * Maps "resultData" to the distribution list entries and "totalLength" to the count the server
     * reports.
     */
    public static class DLProfilesModel {

        @SerializedName("resultData")
        List<DlProfile> addressList;

        @SerializedName("totalLength")
        int totalLength;

        public DLProfilesModel() {
        }

        public int getTotalLength() {
            return totalLength;
        }

        public List<DlProfile> getAddressList() {
            return addressList;
        }
    }
	
	public static class ProfileAdapter extends GsonBaseModel {
        @SerializedName("data")
		private AddressWithProfile data;
		
		public ProfileAdapter() {
			
		}
		
		public AddressWithProfile getData() {
			return data;
		}
		
		public String toString() {
			return "ProfileAdapter[" + super.toString() + "/" + data + "]"; 
		}
	}
	
	/**
	 * InfoAdapter and SearchedAdapter carry no SerializedName, so their payload binds by the field
	 * name data.
	 */
	public class InfoAdapter extends GsonBaseModel {
		
		private ContactInfoModel data;
		
		public InfoAdapter() {
			
		}
		
		public ContactInfoModel getData() {
			return data;
		}
	}
	
	public class SearchedAdapter extends GsonBaseModel {
		
		private ContactSearchModel[] data;
		
		public SearchedAdapter() {
			
		}
		
		public ContactSearchModel[] getData() {
			return data;
		}
		
	}

	public static class AddressWithProfile {
        @SerializedName("name")
		private String name;
        @SerializedName("email")
		private String email;
        @SerializedName("image")
		private String image;
		
		public AddressWithProfile() {
		}

		public String getEmail() {
			return email;
		}
		
		public String getName() {
			return name;
		}
		
		public String getImage() {
			return image;
		}
		
		public String toString() {
			return "AddressWithProfile[" + name + "/" + email + "/" + image + "]";	
		}
	}

	public class ImportantContactResult {
        @SerializedName("code")
		private String code;
        @SerializedName("message")
		private String message;
        @SerializedName("data")
		private int data;
        /**
         * Bound to the JSON key failType through the annotation, whatever the field itself is
         * called.
         */
        @SerializedName("failType")
		private String faleType;

		/**
		 * Compares the code with "SUCCESS" ignoring case, so "success" also passes, and a null
		 * code gives false.
		 */
		public boolean isSuccess() {
			if(code != null) {
               return code.equalsIgnoreCase("SUCCESS");
			}
			return false;
		}
	}
	
	/**
	 * Holds the entries the server reports as added or as failed; their JSON keys start with
	 * capitals, "SuccessList" and "FailList".
	 */
	public class AddedContactResult extends Result {
        @SerializedName("SuccessList")
        private AddedContactModel[] successList;
        @SerializedName("FailList")
        private AddedContactModel[] failList;

        public AddedContactResult() {
        }

		public AddedContactModel[] getSuccessList() {
			return successList;
		}

		public AddedContactModel[] getFailList() {
			return failList;
		}
	}
	
	public class AddedContactModel {

        @SerializedName("addressNo")
		private long addressNo;
        @SerializedName("name")
		private String name;
        @SerializedName("email")
		private String email;
        @SerializedName("important")
		private String important;

		public AddedContactModel() {
		}

		public long getAddressNo() {
			return addressNo;
		}

		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}

		public String getImportant() {
			return important;
		}
	}

	public ContactModel() {
	}
}
