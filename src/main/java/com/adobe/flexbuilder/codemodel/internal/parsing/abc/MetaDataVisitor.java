package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.GenericTokenStream;
import com.adobe.flexbuilder.codemodel.internal.parsing.MetadataParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.MetadataToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.MetadataTokenizer;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

import java.util.ArrayList;

import macromedia.abc.DecoderException;

import org.osgi.framework.Version;

/**
 *
 * This will pull out metadata information form the ABCs and
 * return it back as usable tokens.
 *
 */
public class MetaDataVisitor extends ABCToASNodeVisitor
{
   private MetaDataInfo fInfo = new MetaDataInfo();

   // since __go_to definition_help returns a custom metadata tag, we'll
   // just stick them all in this array until the end and then convert them
   // from there
   private ArrayList<MetadataToken> fTokens = new ArrayList<MetadataToken>(100);

   public class MetaDataInfo
   {
      public MetaTagsNode metatags;
      public int offset = -1;
      public boolean isGenerated;
      public boolean isConstructor;
      public int constructorOffset = -1;
   }

   public MetaDataVisitor(DecoderContext context, NSAwareDecoder decoder, Version swcVersion)
   {
      super(context, decoder, null, swcVersion);
   }

   /**
    * This gets called for each metadata info tag we find.
    */
   @Override
   public void metadataInfo(int index, int nameID, int[] keyIDs, int[] valueIDs) throws DecoderException
   {
      String name = null;
      boolean isGotoDef = false;
      boolean isCtorGotoDef = false;
      MetadataToken token = null;

      // find the name and set the value of the ID
      if (fNSDecoder.gotoDefinitionID == nameID)
      {
         isGotoDef = true;
      }
      else if (fNSDecoder.gotoDefinitionCtorID == nameID)
      {
         isCtorGotoDef = true;
         isGotoDef = true;
         name = "Event";
      }
      else if (fNSDecoder.styleID == nameID)
      {
         name = "Style";
      }
      else if (fNSDecoder.effectID == nameID)
      {
         name = "Effect";
      }
      else
      {
         name = fNSDecoder.decoder.constantPool.getString(nameID);
      }

      // check to see if we are a __goto_definition_help tag
      if (!isCtorGotoDef && (isGotoDef || (name != null && name.equals("__go_to_definition_help"))))
      {
         // if we already have an id, then use the same one for all
         // otherwise, notify that we found one
         fNSDecoder.gotoDefinitionID = nameID;
         isGotoDef = true;
      }
      else if (isCtorGotoDef || (name != null && name.equals("__go_to_ctor_definition_help")))
      {
         fNSDecoder.gotoDefinitionCtorID = nameID;
         isGotoDef = true;
         isCtorGotoDef = true;
      }
      else
      {
         token = MetadataTokenizer.buildNameToken(name);
         fTokens.add(IParsingConstants.OPEN_BRACE);
         fTokens.add(token);
         fTokens.add(IParsingConstants.OPEN_PAREN);

         // we need to try and identify which metadata tag this was
         // it will allow us to track the ids below
         switch (token.getType())
         {
            case 9:
               fNSDecoder.eventID = nameID;
               break;

            case 10:
               fNSDecoder.effectID = nameID;
               break;

            case 11:
               fNSDecoder.styleID = nameID;
               break;
         }
      }

      // if we have value, let's loop through it all
      if (valueIDs != null)
      {
         int size = valueIDs.length;

         // if we loop on this backwards, then the values will come out in the
         // order from the stream; this happens to be: key = value, while some
         // other things are value = key, but not in the case of metadata
         for (int i = size - 1; i >= 0; i--)
         {
            String value = fNSDecoder.decoder.constantPool.getString(valueIDs[i]);

            // now check for the various IDs
            if (isGotoDef)
            {
               // it's a goto definition, save the flag so we don't add to
               // the metadata array
               fInfo.isConstructor = isCtorGotoDef;

               String key = null;

               // if the keyIDs is actually a real ID we can set the value
               // otherwise, we need to parse this string
               if (keyIDs[i] != fNSDecoder.gotoDefinitionPosID &&
                   keyIDs[i] != fNSDecoder.gotoDefinitionFileID)
               {
                  key = fNSDecoder.decoder.constantPool.getString(keyIDs[i]);
               }

               // now check again to set some flags
               if (keyIDs[i] == fNSDecoder.gotoDefinitionPosID || (key != null && key.equals("pos")))
               {
                  fNSDecoder.gotoDefinitionPosID = keyIDs[i];
                  int val = Integer.parseInt(value);

                  // if we are dealing with flex3 or don't know, reduce the offset by 1
                  if ((fVersion == null || fVersion.getMajor() == 3) && val > 0)
                  {
                     val--;
                  }

                  if (isCtorGotoDef)
                  {
                     fInfo.constructorOffset = val;
                  }
                  else
                  {
                     fInfo.offset = val;
                  }
               }
               else if (keyIDs[i] == fNSDecoder.gotoDefinitionFileID || (key != null && key.equals("file")))
               {
                  fNSDecoder.gotoDefinitionFileID = keyIDs[i];
                  if (value.endsWith(IParsingConstants.GENERATED_AS))
                  {
                     fInfo.isGenerated = true;
                  }
               }
            }
            else
            {
               // let's add this to the list of tokens if we need to have it later
               String key = fNSDecoder.decoder.constantPool.getString(keyIDs[i]);

               if (key != null && token != null)
               {
                  fTokens.add(MetadataTokenizer.buildIdentifierToken(key, token.getType()));
               }

               fTokens.add(MetadataTokenizer.buildStringToken(value));
            }
         }
      }

      if (!isGotoDef)
      {
         // if we are here, it's not a go to definition, let's add
         // the ending to the stream so that we can parse it all again
         fTokens.add(IParsingConstants.CLOSE_PAREN);
         fTokens.add(IParsingConstants.CLOSE_BRACE);
      }
   }

   /**
    * Checks to see if there is any metadata found in the file that can be added to a node
    * or if there is any goto definition help found.
    * @return MetaDataInfo
    */
   public MetaDataInfo getMetaDataInfo()
   {
      if (fTokens.size() > 0)
      {
         MetaTagsNode attrs = new MetaTagsNode();
         MetadataParser parser = new MetadataParser(new GenericTokenStream(fTokens));

         // let's parse what we have found
         try
         {
            parser.parseMeta(attrs);
            fInfo.metatags = attrs;
         }
         catch (RecognitionException e)
         {
            CMFactoryInternal.getWorkspace().log("Could not create MetaData tag", e);
         }
         catch (TokenStreamException e)
         {
            CMFactoryInternal.getWorkspace().log("Could not create MetaData tag", e);
         }
      }
      return fInfo;
   }
}
